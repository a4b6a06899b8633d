/*
 * Shows SettingsModel items, creating a SettingsViewHolder for every row.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.SettingsViewHolder;
import com.calnozo.fit.entity.model.SettingsModel;

public class SettingsAdapter extends BaseRecyclerAdapter<SettingsModel> {

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new SettingsViewHolder(parent);
    }
}
