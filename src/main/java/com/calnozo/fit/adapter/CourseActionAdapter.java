/*
 * Uses the same ActionCardViewHolder as the action card list, but inflates the course introduction
 * action layout; it is declared with a raw item type.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.ActionCardViewHolder;
import com.calnozo.fit.adapter.viewholder.BaseViewHolder;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class CourseActionAdapter extends BaseRecyclerAdapter {

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ActionCardViewHolder(parent, R.layout.view_holder_course_introduction_action);
    }
}
