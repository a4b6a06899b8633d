/*
 * Shows a workout-record page for one period: day, week, month or an all-time total. On the day,
 * week and month pages it observes a record set from the WorkoutRecordModel, builds a horizontal
 * bar chart of periods and fills a timeline list with the current period's details. The total page
 * hides the chart header and lists only the overall record. Selecting a bar, by a tap or by the
 * scroll snap that centres the nearest bar, swaps the record in the details adapter, so both
 * adapters must exist before the details can follow the chart.
 */
package com.calnozo.fit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.adapter.TimelineRecordAdapter;
import com.calnozo.fit.adapter.WorkoutRecordAdapter;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.event.NotClickWorkoutRecordTipsEvent;
import com.calnozo.fit.entity.model.BaseTimelineWorkoutRecordItem;
import com.calnozo.fit.entity.model.OverallWorkoutRecordItem;
import com.calnozo.fit.entity.model.TimePeriodRecordSetItem;
import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.entity.viewmodel.WorkoutRecordModel;
import com.calnozo.fit.widget.HeaderNotInterceptLayout;

import org.greenrobot.eventbus.EventBus;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public class WorkoutRecordFragment extends Fragment {

    private WorkoutRecordModel recordModel;
    private int periodType; // 1 日、2 周、4 总记录，其他为月

    private View rootView;
    private TextView noDataView;
    private RecyclerView barChartView;
    private WorkoutRecordAdapter barChartAdapter;
    private LinearLayoutManager barChartLayoutManager;
    private RecyclerView detailsView;
    private TimelineRecordAdapter detailsAdapter;


    /**
     * Model and period are written straight into fields, not into the arguments Bundle; when
     * recordModel is null, loadData returns without observing anything.
     */
    public static WorkoutRecordFragment newInstance(WorkoutRecordModel model, int periodType) {
        WorkoutRecordFragment fragment = new WorkoutRecordFragment();
        fragment.recordModel = model;
        fragment.periodType = periodType;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept on the fragment, so a later request returns the same
        // hierarchy, and views are set up and observers registered only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_workout_record_page, container, false);
            initViews();
            loadData();
        }
        return rootView;
    }

    private void initViews() {
        HeaderNotInterceptLayout coordinatorLayout = rootView.findViewById(R.id.list_coordinator);
        View appBar = rootView.findViewById(R.id.fl_header);
        coordinatorLayout.setHeaderView(appBar);

        detailsView = rootView.findViewById(R.id.rv_workout_record_details);
        LinearLayoutManager detailsLayoutManager = new LinearLayoutManager(getContext());
        detailsView.setLayoutManager(detailsLayoutManager);

        // Only the day, week and month pages create the chart, so on the total page barChartView,
        // barChartLayoutManager and noDataView stay null, which showBarChart guards through
        // barChartView.
        if (periodType == 4) { // 全部的总记录页面
            appBar.setVisibility(View.GONE);
        } else {
            View barChartContainer = rootView.findViewById(R.id.fl_bar_chart_container);
            barChartContainer.setVisibility(View.VISIBLE);

            noDataView = rootView.findViewById(R.id.tv_bar_chart_no_data);

            barChartView = rootView.findViewById(R.id.rv_workout_time_bar_chart);
            barChartLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            barChartView.setLayoutManager(barChartLayoutManager);
            barChartView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        snapToNearestItem();
                    }
                }
            });
        }
    }

    private void loadData() {
        if (recordModel == null) {
            return;
        }
        if (periodType == 4) { // 总记录页
            recordModel.getOverallRecord().observe(this, new android.arch.lifecycle.Observer<OverallWorkoutRecordItem>() {
                @Override
                public void onChanged(OverallWorkoutRecordItem item) {
                    // An observer can fire after the fragment has lost its context; the update is
                    // dropped then.
                    if (getContext() == null) {
                        return;
                    }
                    showDetails(item, true);
                }
            });
        } else {
            // type is the adapter's period constant, while the raw periodType is still used below
            // for the tips check and the current-period key.
            final int type = mapPeriodType(periodType);
            recordModel.getTimePeriodRecords(type).observe(this, new android.arch.lifecycle.Observer<TimePeriodRecordSetItem>() {
                @Override
                public void onChanged(TimePeriodRecordSetItem recordSetItem) {
                    if (getContext() == null) {
                        return;
                    }
                    // On the day page, every data change posts the tips event for as long as the
                    // user has not clicked the record tips.
                    if (periodType == 1) {
                        if (!UserStateManager.getInstance().hasClickedRecordTips()) {
                            EventBus.getDefault().post(new NotClickWorkoutRecordTipsEvent());
                        }
                    }
                    showBarChart(recordSetItem, type);
                    // Details start at the current period: getPeriodKey builds a day, week or
                    // month key from the current time and the set returns that period's record, or
                    // the list gets null when no set arrived.
                    BaseTimelineWorkoutRecordItem item = recordSetItem != null
                            ? recordSetItem.getTimePeriodWorkoutRecord(getPeriodKey(periodType))
                            : null;
                    showDetails(item, false);
                }
            });
        }
    }

    /**
     * Any value other than 1 or 2 maps to month; periodType 4 never reaches here because loadData
     * takes the total branch first.
     */
    private int mapPeriodType(int periodType) {
        switch (periodType) {
            case 1:
                return TimePeriodWorkoutRecordItem.TYPE_DAY;
            case 2:
                return TimePeriodWorkoutRecordItem.TYPE_WEEK;
            default:
                return TimePeriodWorkoutRecordItem.TYPE_MONTH;
        }
    }

    private int getPeriodKey(int periodType) {
        Calendar calendar = Calendar.getInstance();
        switch (periodType) {
            case 1:
                return TimePeriodWorkoutRecordItem.computeDayKey(calendar);
            case 2:
                return TimePeriodWorkoutRecordItem.computeWeekKey(calendar);
            default:
                return TimePeriodWorkoutRecordItem.computeMonthKey(calendar);
        }
    }

    private void showBarChart(TimePeriodRecordSetItem recordSetItem, int type) {
        if (barChartView == null || getContext() == null) {
            return;
        }
        // With no records, the chart is still built and the no-data text is shown; otherwise it
        // is hidden.
        noDataView.setVisibility(recordSetItem == null || recordSetItem.getWorkoutRecordMapSize() == 0 ? View.VISIBLE : View.GONE);
        // A fresh adapter and listener are built on every data change, so any earlier selection is
        // discarded.
        barChartAdapter = new WorkoutRecordAdapter(getContext(), barChartView, recordSetItem, type);
        barChartAdapter.setOnSelectListener(new WorkoutRecordAdapter.OnRecordSelectListener() {
            @Override
            public void onRecordSelected(View itemView) {
                showDetailsFor(itemView);
            }
        });
        // Worked case: with 10 items, position is 9, so item 8 is marked selected and the chart
        // scrolls to item 9, its right end; with no items, position is -1 and the selection index
        // is -2.
        int position = barChartAdapter.getItemCount() - 1;
        barChartAdapter.setSelectedPosition(position - 1);
        barChartView.setAdapter(barChartAdapter);
        barChartView.scrollToPosition(position);
    }

    /**
     * totalData is true only from the overall observer, and the new adapter replaces any record
     * picked earlier from the chart.
     */
    private void showDetails(BaseTimelineWorkoutRecordItem recordItem, boolean totalData) {
        detailsAdapter = new TimelineRecordAdapter(recordItem, totalData);
        detailsView.setAdapter(detailsAdapter);
    }

    private void snapToNearestItem() {
        // When the adapter has raised its scrolling flag, this idle event only clears it and no
        // snap happens.
        if (barChartAdapter != null) {
            if (barChartAdapter.isScrolling()) {
                barChartAdapter.setScrolling(false);
                return;
            }
        }

        int firstVisibleItemPosition = barChartLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = barChartLayoutManager.findLastVisibleItemPosition();
        int recyclerViewCenterX = barChartView.getWidth() / 2;
        int dX = Integer.MAX_VALUE;
        View targetView = null;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            // 没有可见Item时position为-1
            if (i == -1) {
                continue;
            }
            if (!barChartAdapter.isBarItem(i)) {
                continue;
            }
            View itemView = barChartLayoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            // Example: a chart 1080 wide has centre 540; an item at left 480 with width 100 has
            // centre 530, so currDX is -10, and scrollBy(-10) moves that centre onto 540.
            int currDX = itemView.getLeft() + itemView.getWidth() / 2 - recyclerViewCenterX;
            if (Math.abs(dX) > Math.abs(currDX)) {
                dX = currDX;
                targetView = itemView;
            } else {
                // Visible positions run left to right, so once the distance stops shrinking the
                // later bars lie farther away and the loop ends.
                break;
            }
        }
        // dX stays Integer.MAX_VALUE only when no visible bar item had a view, and then nothing
        // scrolls and the selection is unchanged.
        if (dX != Integer.MAX_VALUE) {
            barChartView.scrollBy(dX, 0);
            showDetailsFor(targetView);

            // 更新显示状态
            if (barChartAdapter != null) {
                barChartAdapter.selectItemView(targetView);
            }
        }
    }

    private void showDetailsFor(View itemView) {
        // Before the first data arrives either adapter may be missing, and a tap or snap then
        // leaves the details as they are.
        if (detailsAdapter == null || barChartAdapter == null) {
            return;
        }
        // The chart adapter maps the bar view to its record, which goes into the existing details
        // adapter rather than a new one.
        detailsAdapter.setRecordItem(barChartAdapter.getRecordByView(itemView));
    }

}
