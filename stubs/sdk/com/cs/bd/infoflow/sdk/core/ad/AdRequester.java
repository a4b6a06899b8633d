// Plain stand-in for the info-flow SDK: one ad request and its state; with no ad network here every load fails.
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;

import com.cs.bd.infoflow.sdk.core.util.Logger;

public class AdRequester {

    public enum State {
        IDLE, LOADING, LOADED, FAILED, CONSUMED, DESTROYED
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
     * Starts the request once; a call while it runs or after it ended does nothing.
     */
    public void load() {
        if (state != State.IDLE) {
            return;
        }
        setState(State.LOADING);
        onRequestStart();
        Logger.d(logTag, "load: no ad network behind ", adOpts.length, " opts for slot ", adSlot);
        setState(State.FAILED);
        if (listener != null) {
            listener.onAdFailed(this);
        }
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
