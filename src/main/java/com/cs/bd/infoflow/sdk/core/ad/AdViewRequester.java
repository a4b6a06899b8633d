/*
 * Extends the base requester so a loaded ad can be turned into a View by the first matching
 * AdViewMaker, optionally wrapped with a badge overlay. makeAdView builds the view once and keeps
 * it. getAdView returns the wrapper if there is one, else the raw view, and throws if nothing was
 * built. When the state becomes LOADED, auto refresh is switched off through the ad options.
 */
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import com.cs.bd.infoflow.sdk.core.util.ArrayUtil;
import com.cs.bd.infoflow.sdk.core.util.Logger;

/**
 * 带有UI广告
 *
 */
public class AdViewRequester extends AdRequester {
    /**
     * Volatile so the unlocked check in makeAdView sees a view only after it and its wrapper were
     * fully set.
     */
    private volatile View adView;
    /**
     * Non-null only when the chosen maker is refreshable; it then holds the wrapper that getAdView
     * returns.
     */
    private View adContainer;
    private AdViewMaker adViewMaker;

    public AdViewRequester(String logTag, Context context, int adSlot, AdOpt... adOpt) {
        super(logTag, context, adSlot, adOpt);
    }

    /**
     * 当前已加载成功的广告使用的构建器
     */
    public AdViewMaker getAdViewMaker() {
        return adViewMaker;
    }

    /**
     * 根据给定的广告视图构建器来进行视图构建.
     * 构建规则：
     * <p>从构建器列表中，按顺序找到第一个能够处理当前加载完成的广告的构建器对该广告进行构建，若广告非空则算作加载成功，反之算作失败</p>
     *
     * @param makers 给定的广告视图构建器列表
     * @return 是否构建成功
     */
    public boolean makeAdView(AdViewMaker... makers) {
        // Double-checked: the unlocked read returns early once the view is built, and the recheck
        // inside the lock stops two threads from building it twice.
        if (adView != null) {
            return true;
        }

        if (!isReady()) {
            return false;
        }

        synchronized (this) {
            if (adView != null) {
                return true;
            }

            // An empty maker list is an error only when no view exists yet and the ad is ready.
            if (ArrayUtil.isEmpty(makers)) {
                throw new IllegalArgumentException();
            }

            final Object ad = getAd();
            View adView = null;
            AdViewMaker resultMaker = null;

            // Makers are tried in order, and a matching maker that returns null or throws is
            // skipped. Example: with makers A and B both matching, A returning null and B a view,
            // B becomes the result.
            for (AdViewMaker maker : makers) {
                if (maker.matches(ad)) {
                    try {
                        adView = maker.createView(context, LayoutInflater.from(context), null, ad);
                        if (adView == null) {
                            Logger.d(logTag, "makeAdView: ", maker, "能够处理", ad, "但是却返回了空的广告视图，判定为异常");
                            continue;
                        }
                        resultMaker = maker;
                    } catch (Throwable e) {
                        Logger.d(logTag, "makeAdView: 加载广告视图时发生异常：" + e);
                        continue;
                    }
                    Logger.d(logTag, "makeAdView: AdView made, maker is ", maker.getClass().getSimpleName());
                    break;
                }
            }

            if (adView == null) {
                Logger.d(logTag, "makeAdView: 广告加载结束后无法正常实例化视图，判定为加载失败");
                return false;
            }
            this.adViewMaker = resultMaker;
            // A refreshable maker's view is centered in a FrameLayout, and a badge view sized by
            // the ad bandage dimension resources is added over it.
            if (resultMaker.isRefreshable()) {
                FrameLayout frameLayout = new FrameLayout(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                frameLayout.addView(adView, lp);
                View adBandage = new View(context);
                adBandage.setBackgroundResource(R.drawable.cl_infoflow_icon_ad_item);
                frameLayout.addView(adBandage, context.getResources().getDimensionPixelSize(R.dimen.cl_infoflow_item_ad_bandage_w), context.getResources().getDimensionPixelSize(R.dimen.cl_infoflow_item_ad_bandage_h));
                this.adContainer = frameLayout;
            }
            // Set last, so the fast path above sees it only once the wrapper is in place.
            this.adView = adView;
        }

        return true;
    }

    /**
     * 获取已经构建成功的广告.
     *
     * @return 广告
     */
    public View getAdView() {
        if (adView == null) {
            throw new IllegalStateException("Try to get adView while it has not been made");
        }
        return adContainer != null ? adContainer : adView;
    }

    /**
     * 当状态改变时
     *
     * @param state 新状态
     */
    @Override
    protected void onStateChanged(State state) {
        super.onStateChanged(state);
        // Turns auto refresh off on LOADED; adView is passed as it stands, so it is null if
        // makeAdView has not yet succeeded.
        if (state == State.LOADED) {
            setRefresh(false);
        }
    }

    /**
     * 设置自动刷新
     */
    public void setRefresh(boolean refresh) {
        if (isReady()) {
            Object ad = getAd();
            // Errors from the ad options are logged and swallowed, and the debug log runs either
            // way.
            try {
                getAdOpt().setAutoRefresh(ad, adView, refresh);
            } catch (Throwable t) {
                Logger.e(logTag, "setRefresh: 设置刷新时发生异常：", t);
            }
            Logger.d(logTag, "setRefresh: 设置" + ad + "刷新状态为:" + refresh);
        }
    }

}
