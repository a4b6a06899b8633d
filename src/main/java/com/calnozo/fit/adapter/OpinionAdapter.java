/*
 * Builds opinion rows and hands each new holder the listener stored at that moment. setListener
 * must therefore come before holders are created, because existing holders keep the earlier,
 * possibly null, listener.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.FeedbackQuestionViewHolder.OnFeedbackItemClickListener;
import com.calnozo.fit.adapter.viewholder.OpinionViewHolder;

public class OpinionAdapter extends BaseRecyclerAdapter {

    private OnFeedbackItemClickListener listener;

    public void setListener(OnFeedbackItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        OpinionViewHolder holder =  new OpinionViewHolder(parent);
        holder.setListener(listener);
        return holder;
    }
}
