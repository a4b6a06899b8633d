/*
 * A plain mutable holder of an integer id and a string payload, with no checks on either.
 */
package com.calnozo.fit.entity.a;

/**
 * A row of abtest_server_db: the raw response stored for one product id.
 */
public class AbTestRecord {

    private int mId;
    private String mData;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
