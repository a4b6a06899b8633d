/*
 * Root of the Parcelable models. Subclasses call super in both writeToParcel and their Parcel
 * constructor, so base and subclass fields are always written and read in the same order.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable root of the models. It holds no fields, so it writes and reads nothing.
 */
public abstract class BaseItem implements Parcelable {

    public BaseItem() {
    }

    protected BaseItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
