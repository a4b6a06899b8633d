/*
 * Saves three workout records around the current week and checks how the record screen and the
 * home banner show them. The record screen has four tabs: a day chart with a timeline of records,
 * a week chart, a month chart, and overall totals. The days, weeks and months expected are worked
 * out from the real date, so the test is correct whatever day it runs. Helpers find a pager page
 * by its left edge and read bar labels and timeline names.
 */
package com.calnozo.fit.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.WorkoutRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static com.calnozo.fit.TestSupport.nextStarted;
import static com.calnozo.fit.TestSupport.launcherIntent;
import static org.junit.Assert.assertEquals;

/**
 * Records on three days in two weeks: today (10 min) and the Friday (5 min) and Saturday (20 min)
 * before this week's Sunday. The app reads the real clock, so the expected bars follow from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRecordFlowTest {

    @Test
    public void recordsShowInTheChartsTimelineOverallAndHomeBanner() throws Exception {
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        try {
            // First launch: the launcher sends the user to consent, and agreeing opens the main
            // screen.
            Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, nextStarted(PrivacyActivity.class)).setup().get();
            privacy.findViewById(R.id.tv_agree).performClick();
            ShadowLooper.idleMainLooper();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();

            // Drawer row 0 with no records yet: the "no data" text.
            RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
            // Drawer row 0 opens the record screen.
            drawer.getChildAt(0).performClick();
            WorkoutRecordActivity record = Robolectric.buildActivity(WorkoutRecordActivity.class,
                    nextStarted(WorkoutRecordActivity.class)).setup().get();
            ViewPager pager = record.findViewById(R.id.vp_content);
            ViewGroup tabs = record.findViewById(R.id.ll_tab_container);
            // Before any record is saved the day page shows its no-data text.
            TestSupport.waitFor(() -> page(pager, 0).findViewById(R.id.tv_bar_chart_no_data).getVisibility() == View.VISIBLE);
            // The four tabs share the row's width equally, pass after pass.
            View tabView = record.findViewById(R.id.tab_view);
            // Laying out twice checks that a later layout pass does not break the equal split; the
            // one-pixel allowance covers integer division.
            for (int pass = 0; pass < 2; pass++) {
                tabView.requestLayout();
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                for (int i = 0; i < 4; i++) {
                    assertEquals(tabView.getWidth() / 4, tabs.getChildAt(i).getWidth(), 1);
                }
            }

            Calendar today = Calendar.getInstance();
            // Setting the weekday to Sunday stays in the current calendar week. Going back 2 days
            // then gives the Friday before it, at 10:00.
            Calendar friday = Calendar.getInstance();
            friday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            friday.add(Calendar.DAY_OF_MONTH, -2);
            friday.set(Calendar.HOUR_OF_DAY, 10);
            Calendar saturday = (Calendar) friday.clone();
            saturday.add(Calendar.DAY_OF_MONTH, 1);
            // Live data nobody holds is collected and Room stops watching for it.
            System.gc();
            save(friday, 5, "fri");
            save(saturday, 20, "sat");
            save(today, 10, "today");
            RecyclerView dayChart = page(pager, 0).findViewById(R.id.rv_workout_time_bar_chart);
            // Records reach the chart asynchronously, so the test waits until the no-data text is
            // gone.
            TestSupport.waitFor(() -> page(pager, 0).findViewById(R.id.tv_bar_chart_no_data).getVisibility() == View.GONE);

            // A bar for each day since Friday, the last one (today) selected with today's records.
            int days = (int) ChronoUnit.DAYS.between(friday.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()) + 1;
            List<String> dayMinutes = new ArrayList<>(Collections.nCopies(days, ""));
            dayMinutes.set(0, "5");
            dayMinutes.set(1, "20");
            dayMinutes.set(days - 1, "10");
            assertEquals(dayMinutes, barMinutes(dayChart));
            assertEquals(Collections.singletonList("today"), timeline(page(pager, 0)));
            // barMinutes lists adapter positions from 1, so adapter position 2 is Saturday's bar,
            // the second day.
            bar(dayChart, 2).performClick();
            assertEquals(Collections.singletonList("sat"), timeline(page(pager, 0)));

            tabs.getChildAt(1).performClick();
            // Two weeks: last week 5 + 20 = 25 minutes, this week 10.
            assertEquals(Arrays.asList("25", "10"), barMinutes(page(pager, 1).findViewById(R.id.rv_workout_time_bar_chart)));
            // Month bars depend on where the month changes. If Friday is in this month, one bar of
            // 35. If only Saturday is, 5 and 20 + 10 = 30. Otherwise both fall last month: 25 and
            // 10.
            List<String> monthMinutes = friday.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? Arrays.asList("35")
                    : saturday.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? Arrays.asList("5", "30") : Arrays.asList("25", "10");
            tabs.getChildAt(2).performClick();
            assertEquals(monthMinutes, barMinutes(page(pager, 2).findViewById(R.id.rv_workout_time_bar_chart)));
            tabs.getChildAt(3).performClick();
            assertEquals(3, pager.getCurrentItem());
            assertEquals("3", text(page(pager, 3), R.id.tv_total_days));
            assertEquals("35", text(page(pager, 3), R.id.tv_total_minutes));
            // 3 days, 35 minutes, and 35 × 4 = 140 kcal.
            assertEquals("140", text(page(pager, 3), R.id.tv_total_calorie));
            // The summary, the title and the three records.
            assertEquals(5, ((RecyclerView) page(pager, 3).findViewById(R.id.rv_workout_record_details)).getAdapter().getItemCount());

            // The home banner: all minutes, and this week's days, minutes and calories.
            View home = main.getWindow().getDecorView();
            assertEquals("35", text(home, R.id.tv_all_min));
            // This week holds only today's record: 1 day, 10 minutes, 10 × 4 = 40 kcal.
            assertEquals("1", text(home, R.id.tv_this_week_day));
            assertEquals("10", text(home, R.id.tv_this_week_min));
            assertEquals("40", text(home, R.id.tv_this_week_cal));
            // Clicking the banner opens the record screen.
            home.findViewById(R.id.rl_report_data).performClick();
            nextStarted(WorkoutRecordActivity.class);
        } finally {
            server.stop();
        }
    }

    /** 4 kcal a minute. */
    private static void save(Calendar time, int minutes, String name) {
        WorkoutRecord record = new WorkoutRecord();
        record.setTime(time.getTimeInMillis());
        record.setType(2);
        record.setName(name);
        record.setDuration(TimeUnit.MINUTES.toMillis(minutes));
        // The calorie value is derived as minutes × 4, so 20 minutes gives 80.
        record.setCalorie(minutes * 4);
        record.setFinished(true);
        DataRepository.getInstance().saveWorkoutRecord(record);
    }

    /** Pages lie one pager width apart. */
    private static View page(ViewPager pager, int position) {
        // The looper is drained first so the pager has laid out any page just selected.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Page n has its left edge at n × the pager's width; page 2 sits at twice the width.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when the page is not attached.
        throw new AssertionError("no page " + position);
    }

    private static View bar(RecyclerView chart, int position) {
        // A bar must be bound before it can be read, so the chart is scrolled to it first.
        chart.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return chart.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> barMinutes(RecyclerView chart) {
        List<String> minutes = new ArrayList<>();
        // Adapter positions 0 and the last are left out, so entry i holds adapter position i + 1.
        for (int position = 1; position < chart.getAdapter().getItemCount() - 1; position++) {
            minutes.add(text(bar(chart, position), R.id.tv_minute_count));
        }
        return minutes;
    }

    private static List<String> timeline(View page) {
        RecyclerView details = page.findViewById(R.id.rv_workout_record_details);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < details.getChildCount(); i++) {
            TextView name = details.getChildAt(i).findViewById(R.id.tv_workout_name);
            // Only rows with a workout name are taken; other rows in the list have no such view.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
