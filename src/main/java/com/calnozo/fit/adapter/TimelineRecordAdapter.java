/*
 * Lays out a workout timeline. Position 0 is a summary card, position 1 is a title row, and each
 * later position is one WorkoutRecord. Because getItemCount adds 2 to the record count, the
 * summary and title still show when the item or its list is null. getItemViewType assigns the
 * types, onCreateViewHolder builds a holder per type, and onBindViewHolder maps row positions back
 * to record indexes.
 */
package com.calnozo.fit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.OverallSummaryViewHolder;
import com.calnozo.fit.adapter.viewholder.TimeUnitSummaryViewHolder;
import com.calnozo.fit.adapter.viewholder.TimelineDataViewHolder;
import com.calnozo.fit.adapter.viewholder.TimelineTitleViewHolder;
import com.calnozo.fit.entity.model.BaseTimelineWorkoutRecordItem;
import com.calnozo.fit.entity.model.OverallWorkoutRecordItem;
import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.entity.model.WorkoutRecord;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.List;

public class TimelineRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseTimelineWorkoutRecordItem recordItem;

    /**
     * Fixed at construction. When true, position 0 uses the overall summary (type 2); when false,
     * it uses the time-period summary (type 1).
     */
    private boolean overall;

    /**
     * Read lazily from resources by the first record holder and then shared by every later record
     * holder.
     */
    private String[] monthNames;

    public TimelineRecordAdapter(BaseTimelineWorkoutRecordItem recordItem, boolean overall) {
        this.recordItem = recordItem;
        this.overall = overall;
    }

    public void setRecordItem(BaseTimelineWorkoutRecordItem recordItem) {
        this.recordItem = recordItem;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                // 时间段概览部分
                viewHolder = new TimeUnitSummaryViewHolder(parent);
                break;
            case 2:
                // 历史累计卡片
                viewHolder = new OverallSummaryViewHolder(parent);
                break;
            case 3:
                // 历史记录标题
                viewHolder = new TimelineTitleViewHolder(parent);
                break;
            // Handles type 4, the record rows; any other unlisted type would also land here.
            default:
                // 卡片
                if (monthNames == null) {
                    monthNames = parent.getResources().getStringArray(R.array.months);
                }
                viewHolder = new TimelineDataViewHolder(parent, monthNames);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 3, the title, has no bind case. Each summary holder receives null when recordItem
        // is the other subtype.
        switch (holder.getItemViewType()) {
            case 1:
                ((TimeUnitSummaryViewHolder) holder).bindData(recordItem instanceof TimePeriodWorkoutRecordItem ? (TimePeriodWorkoutRecordItem) recordItem : null, position);
                break;
            case 2:
                ((OverallSummaryViewHolder) holder).bindData(recordItem instanceof OverallWorkoutRecordItem ? (OverallWorkoutRecordItem) recordItem : null, position);
                break;
            case 4:
                ((TimelineDataViewHolder) holder).bindData(getRecords(), position - 2);
                break;
        }
    }

    private List<WorkoutRecord> getRecords() {
        return recordItem != null && recordItem.getTimeLineList() != null ? recordItem.getTimeLineList() : null;
    }

    private int getRecordCount() {
        return recordItem != null && recordItem.getTimeLineList() != null ? recordItem.getTimeLineList().size() : 0;
    }

    @Override
    public int getItemCount() {
        return getRecordCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0:
                type = overall ? 2 : 1;
                break;
            case 1:
                type = 3;
                break;
            default:
                type = 4;
                break;
        }
        return type;
    }
}
