/*
 * Holds the data of one side-drawer row, two int values and a red-point flag, each stored and
 * returned as given by a getter and setter with no checks.
 */
package com.calnozo.fit.entity.model;

/**
 * One row of the side drawer.
 */
public class DrawerModel {

    private int mItemIconRes;
    private int mItemStrRes;
    /**
     * Starts false and stays false until setRedPointShow(true) is called.
     */
    private boolean mRedPointShow;

    public int getItemIconRes() {
        return mItemIconRes;
    }

    public void setItemIconRes(int itemIconRes) {
        mItemIconRes = itemIconRes;
    }

    public int getItemStrRes() {
        return mItemStrRes;
    }

    public void setItemStrRes(int itemStrRes) {
        mItemStrRes = itemStrRes;
    }

    public boolean isRedPointShow() {
        return mRedPointShow;
    }

    public void setRedPointShow(boolean redPointShow) {
        mRedPointShow = redPointShow;
    }
}
