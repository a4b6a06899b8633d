/*
 * Creates a DrawerViewHolder for every row, whatever the view type, using a raw item type.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.DrawerViewHolder;

public class DrawerAdapter extends BaseRecyclerAdapter {

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DrawerViewHolder(parent);
    }

}
