/*
 * Builds the camp screen directly from a camp holding a chosen number of finished days, with its
 * package already in place. check reads the progress and days left, presses start, and checks
 * which day the training gets. The case here has every day finished, which must give 100%, none
 * left, and the last day as the one trained.
 */
package com.calnozo.fit.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The camp screen's progress and the day its start button trains once all days are finished. */
@RunWith(RobolectricTestRunner.class)
public class TrainingCampRulesTest {

    @Test
    public void progressAndCurrentDayFollowFinishedDays() throws Exception {
        // The finally block stops the server even when an assertion fails.
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        try {
            // The camp's package is in place, so start trains at once.
            camp(0).createResourceFile();
            // With every day finished the last day is the current one.
            check(2, "100% completed", "0", "tc_starter_d2");
        } finally {
            server.stop();
        }
    }

    /**
     * Checks the progress text, the days-left text and the day id passed to training, for a camp
     * with finishedDays of two days done.
     */
    private static void check(int finishedDays, String progress, String daysLeft, String currentDay) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingCampActivity.class);
        // A fresh camp with the same id and hash string as the one whose resource file was
        // created.
        intent.putExtra("key_training_camp", camp(finishedDays));
        TrainingCampActivity activity = Robolectric.buildActivity(TrainingCampActivity.class, intent).setup().get();
        RecyclerView days = activity.findViewById(R.id.course_progress_recycle_view);
        // Days load asynchronously, so the texts are read only after both day rows exist.
        TestSupport.waitFor(() -> days.getAdapter().getItemCount() == 2);
        assertEquals(progress, ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(daysLeft, ((TextView) activity.findViewById(R.id.tv_day_count)).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.tv_bottom_btn).performClick();
        // Training may start after asynchronous work, so the test waits for any start to appear.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent training = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), training.getComponent().getClassName());
        // The day goes to the training screen as a parcelable extra under key_training_day.
        assertEquals(currentDay, training.<TrainingDay>getParcelableExtra("key_training_day").getId());
    }

    /**
     * The package URL points at the local test server. A camp counts as started only when at least
     * one day is finished.
     */
    private static TrainingCamp camp(int finishedDays) {
        TrainingCamp camp = new TrainingCamp();
        camp.setId("tc_starter");
        camp.setName("2-Day Starter");
        camp.setLanguage("en");
        camp.setHashString("tc_starter-v1");
        camp.setResourcePackageUrl("http://127.0.0.1:8765/package/tc_starter.zip");
        camp.setDaysNum(2);
        // With 0 finished days the camp is not marked started.
        camp.setStarted(finishedDays > 0);
        camp.setFinishedDays(finishedDays);
        return camp;
    }
}
