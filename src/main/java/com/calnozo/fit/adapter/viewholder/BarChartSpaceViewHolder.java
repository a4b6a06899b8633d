/*
 * Builds the blank spacer cell at the ends of the workout bar chart list, sized so that one bar
 * can sit centred in the RecyclerView. The constructor picks the bar width once from the unit
 * type, and each bind works out the spacer width again from the list's current width.
 */
package com.calnozo.fit.adapter.viewholder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class BarChartSpaceViewHolder extends BaseViewHolder<Void> {
    private int itemWidth;
    private RecyclerView recyclerView;

    public BarChartSpaceViewHolder(ViewGroup parent, RecyclerView recyclerView, int unitType) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_bar_chart_space, parent, false));
        this.recyclerView = recyclerView;
        Resources res = parent.getContext().getResources();
        // Week charts use the big bar width, and every other unit type uses the small one.
        itemWidth = res.getDimensionPixelSize(unitType == TimePeriodWorkoutRecordItem.TYPE_WEEK ? R.dimen.workout_record_bar_chart_item_big_width : R.dimen.workout_record_bar_chart_item_small_width);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void bindData(Void data, int position) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            // Half the space left after one bar, so a single bar fits between two spacers; e.g. a
            // 1080 px list with 120 px bars gives (1080 - 120) / 2 = 480 px. It reads the list
            // width at bind time, so it depends on the list having been laid out.
            params.width = (recyclerView.getWidth() - itemWidth) / 2;
            itemView.setLayoutParams(params);
        }
    }
}
