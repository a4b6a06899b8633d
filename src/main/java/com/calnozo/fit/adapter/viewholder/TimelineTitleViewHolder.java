/*
 * Fixed header row of the workout timeline; it only inflates its layout and binds no data.
 */
package com.calnozo.fit.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class TimelineTitleViewHolder extends RecyclerView.ViewHolder {
    public TimelineTitleViewHolder(ViewGroup parent) {
        // attachToRoot must be false because RecyclerView adds the view to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_record_list_timeline_title, parent, false));
    }
}
