/*
 * Lists feedback questions as String items. Every holder it creates receives the same click
 * listener, which is passed in once at construction.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.FeedbackQuestionViewHolder;
import com.calnozo.fit.adapter.viewholder.FeedbackQuestionViewHolder.OnFeedbackItemClickListener;

public class FeedbackQuestionAdapter extends BaseRecyclerAdapter<String> {

    private OnFeedbackItemClickListener listener;

    public FeedbackQuestionAdapter(OnFeedbackItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FeedbackQuestionViewHolder(parent, listener);
    }
}
