/*
 * A main-list card that holds an ad module's info bean and an int request code; it only stores
 * both values for whoever draws the card.
 */
package com.calnozo.fit.entity.model.card;

import com.cs.bd.ad.bean.AdModuleInfoBean;

public class AdCard extends BaseCard {

    private AdModuleInfoBean mAdModuleInfoBean;
    private int mRequestCode;

    public AdModuleInfoBean getAdModuleInfoBean() {
        return mAdModuleInfoBean;
    }

    public void setAdModuleInfoBean(AdModuleInfoBean adModuleInfoBean) {
        mAdModuleInfoBean = adModuleInfoBean;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }
}
