// Plain stand-in for the info-flow SDK: one ad request and its state; the ad is the ad SDK stand-in's placeholder,
// served as a native content ad.
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.infoflow.sdk.core.util.Logger;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdRequester {

    public enum State {
        IDLE, LOADING, LOADED, CONSUMED, DESTROYED
    }

    protected final String logTag;
    protected final Context context;
    private final int adSlot;
    private final AdOpt[] adOpts;
    private AdRequesterListener listener;
    private volatile State state = State.IDLE;
    private Object ad;
    private AdOpt adOpt;

    public AdRequester(String logTag, Context context, int adSlot, AdOpt... adOpts) {
        this.logTag = logTag;
        this.context = context;
        this.adSlot = adSlot;
        this.adOpts = adOpts;
    }

    public void setListener(AdRequesterListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return state == State.LOADED;
    }

    public Object getAd() {
        return ad;
    }

    public AdOpt getAdOpt() {
        return adOpt;
    }

    public int getModuleId() {
        return adSlot;
    }

    /** The id of the loaded ad; null while none is loaded. */
    public String getAdId() {
        return ad != null ? String.valueOf(ad.hashCode()) : null;
    }

    /**
     * Starts the request once; a call while it runs or after it ended does nothing. The ad arrives
     * on the main thread, through the first opt; a request destroyed meanwhile drops it.
     */
    public void load() {
        if (state != State.IDLE) {
            return;
        }
        setState(State.LOADING);
        onRequestStart();
        AdSdkApi.loadAdBean(context, adSlot, new AdSdkApi.AdLoadListener() {
            @Override
            public void onAdLoaded(AdModuleInfoBean bean) {
                if (state != State.LOADING) {
                    return;
                }
                ad = new NativeContentAd(bean.getTitle(), bean.getText(), bean.getButtonText(), null);
                adOpt = adOpts.length > 0 ? adOpts[0] : null;
                Logger.d(logTag, "load: placeholder ad for slot ", adSlot);
                setState(State.LOADED);
                if (listener != null) {
                    listener.onAdLoaded(AdRequester.this);
                }
            }
        });
    }

    /** The shown ad is used up. */
    public void consume() {
        if (state == State.LOADED) {
            setState(State.CONSUMED);
            if (listener != null) {
                listener.onAdFinished(this);
            }
        }
    }

    public void destroy() {
        ad = null;
        adOpt = null;
        setState(State.DESTROYED);
    }

    protected void onRequestStart() {
    }

    protected void onStateChanged(State state) {
    }

    private void setState(State state) {
        this.state = state;
        onStateChanged(state);
    }
}
