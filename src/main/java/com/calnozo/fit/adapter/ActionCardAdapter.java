/*
 * Displays Action items as cards, using ActionCardViewHolder inflated with the action list card
 * layout for every position regardless of view type.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.ActionCardViewHolder;
import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.entity.model.Action;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class ActionCardAdapter extends BaseRecyclerAdapter<Action> {

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ActionCardViewHolder(parent, R.layout.action_list_card_view_layout);
    }


}
