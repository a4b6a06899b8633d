/*
 * Stores one AbTestRecord per product id and offers a live lookup by that id.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.LiveData;

import com.calnozo.fit.entity.a.AbTestRecord;

public interface AbTestDao {
    /**
     * Emits null while no record has this product id.
     */
    LiveData<AbTestRecord> getRecord(int productId);

    void insertRecord(AbTestRecord record);
}
