/*
 * Seeds the user preferences with a recording start date and an amount of training finished before
 * records existed, then opens the workout record screen twice. The first launch must show the
 * inaccurate-data tips worded with the start month and day. Confirming them must keep the second
 * launch from showing the tips content.
 */
package com.calnozo.fit.activity;

import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.db.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WorkoutRecordTipsTest {

    /** Training counted before records were kept: the tips name the recording start until confirmed. */
    @Test
    public void inaccurateDataTipsShowUntilConfirmed() throws Exception {
        // March 5 of the current year, moved back a year when that date is still ahead, so the
        // recording start is always in the past.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.MONTH, Calendar.MARCH);
        start.set(Calendar.DAY_OF_MONTH, 5);
        if (start.after(Calendar.getInstance())) {
            start.add(Calendar.YEAR, -1);
        }
        PreferenceStore prefs = PreferenceStore.getInstance("sp_user");
        prefs.putLong("key_user_start_recording_workout_data_time", start.getTimeInMillis());
        prefs.putInt("key_user_total_finished_time_when_no_record_page", 1200);

        WorkoutRecordActivity record = Robolectric.buildActivity(WorkoutRecordActivity.class).setup().get();
        TestSupport.waitFor(() -> record.findViewById(R.id.tv_tips_content) != null);
        // The month and day are expected zero-padded, so March 5 gives "03" and "05".
        assertEquals(record.getString(R.string.workout_record_inaccurate_tips, "03", "05"),
                ((TextView) record.findViewById(R.id.tv_tips_content)).getText().toString());
        // Confirming is the step that must keep the tips from showing on later launches.
        record.findViewById(R.id.tv_tips_confirm).performClick();

        WorkoutRecordActivity again = Robolectric.buildActivity(WorkoutRecordActivity.class).setup().get();
        // Waiting for the empty-chart label shows the second screen has finished building before
        // the tips views are checked.
        TestSupport.waitFor(() -> again.findViewById(R.id.tv_bar_chart_no_data) != null);
        assertNotNull(again.findViewById(R.id.vs_inaccurate_data_tips));
        assertNull(again.findViewById(R.id.tv_tips_content));
    }
}
