package com.calnozo.fit.entity.model;

/**
 * One row of the settings list.
 */
public class SettingsModel {

    private int mItemStrRes;

    public int getItemStrRes() {
        return mItemStrRes;
    }

    public void setItemStrRes(int itemStrRes) {
        mItemStrRes = itemStrRes;
    }
}
