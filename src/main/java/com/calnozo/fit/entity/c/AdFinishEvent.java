/*
 * An immutable event pairing a request code with the AdModuleInfoBean loaded for it. A subscriber
 * can compare the code with its own request to tell whether the result is meant for it.
 */
package com.calnozo.fit.entity.c;

import com.cs.bd.ad.bean.AdModuleInfoBean;

/**
 * Posted when the ad of a request code has loaded.
 */
public class AdFinishEvent {

    private int requestCode;
    private AdModuleInfoBean adModuleInfoBean;

    public AdFinishEvent(int requestCode, AdModuleInfoBean adModuleInfoBean) {
        this.requestCode = requestCode;
        this.adModuleInfoBean = adModuleInfoBean;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public AdModuleInfoBean getAdModuleInfoBean() {
        return adModuleInfoBean;
    }
}
