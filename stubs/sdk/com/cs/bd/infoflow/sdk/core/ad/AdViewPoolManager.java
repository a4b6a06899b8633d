// Plain stand-in for the info-flow SDK: one shared AdFetcher for the feed; a loaded ad goes to the registered list.
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdViewPoolManager implements AdFetcherListener {
    private static final int FEED_AD_SLOT = 1;
    private static final AdOpt NATIVE_AD_OPT = new AdOpt("AdmobNative");
    private static AdViewPoolManager sInstance;

    private final Set<AdFetcherListener> mListeners = new CopyOnWriteArraySet<>();
    private final AdFetcher mFetcher;
    private volatile AdFetcherListener mPoolListener;

    private AdViewPoolManager(Context context) {
        mFetcher = new AdFetcher("AdViewPoolManager", context, FEED_AD_SLOT, this) {
            @Override
            protected AdViewRequester createRequester(Context context, int adSlot) {
                return new AdViewRequester("AdViewPoolManager", context, adSlot, NATIVE_AD_OPT);
            }
        };
    }

    public static synchronized AdViewPoolManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdViewPoolManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addListener(AdFetcherListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(AdFetcherListener listener) {
        mListeners.remove(listener);
        if (mPoolListener == listener) {
            mPoolListener = null;
        }
    }

    /** The listener offered the next loaded ad. */
    public void registerPoolListener(AdFetcherListener listener) {
        mPoolListener = listener;
    }

    public void start() {
        mFetcher.tryConsumeAd(mPoolListener);
        mFetcher.prepare();
    }

    /** Clears the pool once no list uses it. */
    public void release() {
        if (mListeners.isEmpty()) {
            mFetcher.clear();
        }
    }

    @Override
    public boolean tryConsume(AdViewRequester requester) {
        AdFetcherListener listener = mPoolListener;
        return listener != null && listener.tryConsume(requester);
    }

    @Override
    public void onAdFinished(AdViewRequester requester) {
        for (AdFetcherListener listener : mListeners) {
            listener.onAdFinished(requester);
        }
    }
}
