package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.CourseDaysViewHolder;

/**
 * Builds a CourseDaysViewHolder for each row. bindDays receives the whole data list plus the
 * position rather than a single item.
 */
public class TrainingDayAdapter extends BaseRecyclerAdapter {

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CourseDaysViewHolder(parent);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof CourseDaysViewHolder){
            ((CourseDaysViewHolder) holder).bindDays(getData(), position);
        }
    }
}
