/*
 * Keeps at most one in-flight ad request and one loaded ad for a single ad slot, and hands loaded
 * ads to a listener. prepare() starts a request from the subclass's createRequester. Its callbacks
 * move the requester from pendingRequester to cachedAd and offer it to the constructor listener;
 * if the listener takes it, they call prepare() again to refill. tryConsumeAd offers the cached ad
 * to a caller-supplied listener, and clear() destroys everything created so far. Every state
 * change runs under the instance lock.
 */
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;

import com.cs.bd.commerce.util.NetUtil;
import com.cs.bd.infoflow.sdk.core.helper.ConfigManager;
import com.cs.bd.infoflow.sdk.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 内部广告获取器，作用是加载广告，然后把广告交给目标使用.
 * <p>
 * 数据流程如图：
 * <pre>
 *     ┌------------------------------------------------------------------------┐
 *     ↓                                                                        |
 *   prepare  ----------> requester ----------> cachedAd -------> target -------┘
 *              单次请求              缓存广告            消耗广告
 * </pre>
 *
 * </p>
 */
public abstract class AdFetcher {
    private final String logTag;

    /**
     * Holds every requester created by prepare() since the last clear(). Callbacks use membership
     * to tell whether their request was cleared in the meantime. Entries are removed only by
     * clear(), so consumed ads stay here too.
     */
    private final Set<AdRequester> requesters = new HashSet<>();

    /**
     * 正在进行的广告加载
     */
    private volatile AdViewRequester pendingRequester;

    /**
     * 已经加载完成的广告
     */
    private volatile AdViewRequester cachedAd;

    protected final Context context;

    private final int adSlot;

    /**
     * Receives each freshly loaded ad and every onAdFinished event; tryConsumeAd may use a
     * different listener.
     */
    private final AdFetcherListener listener;

    public AdFetcher(String logTag, Context context, int adSlot, AdFetcherListener listener) {
        this.logTag = logTag;
        this.context = context;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    /**
     * 尝试消耗掉当前已经加载好的广告给到目标使用.
     */
    public synchronized void tryConsumeAd(AdFetcherListener listener) {
        // A null listener or a refusal leaves the cached ad in place for a later call; on success
        // the cache is emptied and prepare() starts loading the next one.
        if (cachedAd != null && listener != null && listener.tryConsume(cachedAd)) {
            cachedAd = null;
            Logger.d(logTag, "tryConsumeAd: 成功消耗掉已加载好的广告");
            prepare();
        }
    }

    /**
     * 尝试加载新的广告到缓存中
     */
    public synchronized void prepare() {
        // 判断当前网络
        if (!NetUtil.isNetWorkAvailable(context)) {
            Logger.d(logTag, "canRequest: 当前网络状态不良，不发起请求");
            return;
        }

        // Checks run in the order network, in-flight, cache, config. With a request already
        // running, load() is called on it again instead of creating a second requester, so at most
        // one is pending.
        if (pendingRequester != null) {
            Logger.d(logTag, "canRequest: 当前正在请求中，无法发起新的请求");
            pendingRequester.load();
            return;
        }

        if (cachedAd != null) {
            Logger.d(logTag, "canRequest: 缓存的广告已存在，无需发起新的请求");
            return;
        }

        if (!ConfigManager.getInstance(context).isAdEnabled()) {
            Logger.d(logTag, "canRequest: 当前广告已经被禁用，无法加载");
            return;
        }

        AdViewRequester requester = createRequester(context, adSlot);
        // Pending state and set membership are recorded before the listener and load(), so any
        // callback finds the requester both registered and pending.
        pendingRequester = requester;
        requesters.add(requester);
        requester.setListener(new AdRequesterListener() {
            @Override
            public void onAdFailed(AdRequester requester) {
                super.onAdFailed(requester);
                synchronized (AdFetcher.this) {
                    // Absence from requesters means clear() ran after this request started, so the
                    // result is discarded.
                    if (!requesters.contains(requester)) {
                        Logger.d("AdFetcher", "onAdFailed: 加载失败时发现此次加载早已经被清理，执行销毁");
                        requester.destroy();
                        return;
                    }

                    if (requester != pendingRequester) {
                        Logger.d("AdFetcher", "onAdFailed: 返回的请求并非当前正在进行的请求，判定状态非法，执行销毁");
                        return;
                    }

                    // Clearing pending while cachedAd is still null lets the next prepare() call
                    // start a fresh request.
                    pendingRequester = null;
                    Logger.d(logTag, "onAdFailed: " + requester + "加载失败，等待下次调用prepared");
                }
            }

            @Override
            public void onAdLoaded(AdRequester requester) {
                super.onAdLoaded(requester);
                synchronized (AdFetcher.this) {
                    if (!requesters.contains(requester)) {
                        Logger.d("AdFetcher", "onAdLoaded: 加载失败时发现此次加载早已经被清理，执行销毁");
                        requester.destroy();
                        return;
                    }

                    if (requester != pendingRequester) {
                        Logger.d("AdFetcher", "onAdLoaded: 返回的请求并非当前正在进行的请求，判定状态非法，执行销毁");
                        return;
                    }

                    Logger.d(logTag, "prepare: 广告加载成功");
                    pendingRequester = null;
                    cachedAd = (AdViewRequester) requester;
                    // The ad is first cached, then offered to the fetcher's own listener. If it is
                    // taken, the cache is emptied and prepare() refills it, re-entering this lock
                    // on the same thread.
                    if (listener.tryConsume((AdViewRequester) requester)) {
                        Logger.d(logTag, "onAdLoaded: 成功消耗掉刚加载的广告");
                        cachedAd = null;
                        prepare();
                    }
                }
            }

            @Override
            public void onAdFinished(AdRequester requester) {
                super.onAdFinished(requester);
                // This callback is neither synchronized nor checked against requesters, so every
                // finish event is forwarded.
                listener.onAdFinished((AdViewRequester) requester);
            }
        });
        Logger.d(logTag, "prepare: 发起广告加载");
        requester.load();
    }

    /**
     * 清理当前广告
     */
    public synchronized void clear() {
        Logger.d(logTag, "clear: 执行清理");
        if (pendingRequester != null) {
            pendingRequester.destroy();
            pendingRequester = null;
        }

        if (cachedAd != null) {
            cachedAd.destroy();
            cachedAd = null;
        }

        // Also destroys requesters already consumed by listeners, since they remain in this set.
        for (AdRequester requester : requesters) {
            if (requester != null) {
                requester.destroy();
            }
        }
        requesters.clear();
        Logger.d("AdFetcher", "clear: 清理完成");
    }

    protected abstract AdViewRequester createRequester(Context context, int adSlot);

}
