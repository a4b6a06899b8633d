/*
 * Keeps at most one loaded ad bean per request code, with a loading flag per code so a second
 * loadAd call does not start another load while the first is running. Loads start only while
 * UserStateManager reports ads as enabled. A finished load stores the bean and posts an
 * AdFinishEvent. showAd later opens FullScreenAdActivity for a stored bean, and clearAdBean
 * removes it so the next loadAd for that code can fetch a new one. Both maps are guarded by the
 * manager's own lock.
 */
package com.calnozo.fit.engine.ad;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.calnozo.fit.activity.ad.FullScreenAdActivity;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.c.AdFinishEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads ads through the ad SDK and keeps one loaded bean per request code until it is shown.
 * Request codes: 4097 rest screen, 4100 full screen, 4102 main-list card.
 */
public class AdManager {

    private final SparseArray<AdModuleInfoBean> mAdBeans = new SparseArray<>();
    private final SparseArray<Boolean> mLoading = new SparseArray<>();
    /**
     * Set by init; while it is null, loadAd falls back to the application context of its caller.
     */
    private Context mContext;

    public static AdManager getInstance() {
        return Holder.INSTANCE;
    }

    private AdManager() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Does nothing while ads are off, a bean for the code is waiting, or a load is running. A
     * loaded bean is kept and announced with an AdFinishEvent.
     */
    public void loadAd(Context context, final int requestCode) {
        if (!UserStateManager.getInstance().isAdEnabled()) {
            return;
        }
        synchronized (this) {
            if (mAdBeans.get(requestCode) != null || mLoading.get(requestCode, false)) {
                return;
            }
            // The check and the flag happen under one lock, so two threads calling together start
            // at most one load.
            mLoading.put(requestCode, true);
        }
        AdSdkApi.loadAdBean(mContext != null ? mContext : context.getApplicationContext(), requestCode, new AdSdkApi.AdLoadListener() {
            @Override
            public void onAdLoaded(AdModuleInfoBean bean) {
                // The bean is stored before the event is posted, so a subscriber that calls
                // getAdBean already finds it.
                synchronized (AdManager.this) {
                    mLoading.remove(requestCode);
                    mAdBeans.put(requestCode, bean);
                }
                EventBus.getDefault().post(new AdFinishEvent(requestCode, bean));
            }
        });
    }

    /**
     * Opens the full-screen ad screen when a bean for the code is loaded.
     */
    public void showAd(Activity activity, int requestCode) {
        // The bean is left in place here; only clearAdBean removes it.
        if (getAdBean(requestCode) != null) {
            FullScreenAdActivity.start(activity, requestCode);
        }
    }

    public synchronized AdModuleInfoBean getAdBean(int requestCode) {
        return mAdBeans.get(requestCode);
    }

    public synchronized void clearAdBean(int requestCode) {
        mAdBeans.remove(requestCode);
    }

    private static class Holder {
        private static final AdManager INSTANCE = new AdManager();
    }
}
