/*
 * Drives one course through its screens by hand. Each click queues a start, nextStarted takes that
 * intent off the queue, and Robolectric builds the next screen from it, so screens are checked in
 * the order the app starts them. The first run ends on the result screen and is read back through
 * the repository's workout-record LiveData and the stored course. The second run, left after 20 s,
 * adds an unfinished record. The content server serves a fresh catalogue copy for the download,
 * and the media shadow gives the start sound a length so its player can prepare and complete.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.activity.ad.FullScreenAdActivity;
import com.calnozo.fit.engine.manager.AudioPlayer;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.WorkoutRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static com.calnozo.fit.TestSupport.find;
import static com.calnozo.fit.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course workout from its card on the main list to the stored record, then one left halfway. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CourseWorkoutTest {

    /** Held, because Room keeps a live query up to date only while it is reachable. */
    private LiveData<List<WorkoutRecord>> recordsLiveData;

    @Test
    public void trainsACourseAndStoresItsRecords() throws Exception {
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        final List<WorkoutRecord> records = new ArrayList<>();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = main.findViewById(R.id.course_recycle_view);
            TestSupport.waitFor(() -> find(list, "Core Basics") != null);
            // Drops starts from the main screen's setup, so the next nextStarted sees the card's
            // start.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // cardOf climbs from the title to the list's direct child, the item view that is
            // clicked.
            cardOf(list, find(list, "Core Basics")).performClick();

            ActivityController<CourseDetailActivity> detailController = Robolectric.buildActivity(
                    CourseDetailActivity.class, nextStarted(CourseDetailActivity.class)).setup();
            CourseDetailActivity detail = detailController.get();
            RecyclerView actionList = detail.findViewById(R.id.recycle_view);
            // Two rows, one for each of the course's actions, Plank and Crunches as checked below.
            TestSupport.waitFor(() -> actionList.getChildCount() == 2);
            assertEquals("Mat", text(detail, R.id.tv_equipment));
            assertEquals("1", text(detail, R.id.tv_time));

            detail.findViewById(R.id.layout_introduction).performClick();
            CourseDescriptionActivity description = Robolectric.buildActivity(CourseDescriptionActivity.class,
                    nextStarted(CourseDescriptionActivity.class)).setup().get();
            assertTrue(text(description, R.id.tv_introduction).contains("A short routine of 2 moves."));

            // The first action's demo with its video, the next one, and back.
            actionList.getChildAt(0).performClick();
            // The action click starts the full-screen ad first; nextStarted discards it, so the
            // next call reads the demo's intent.
            nextStarted(FullScreenAdActivity.class);
            // A video reported before the pager has made its page is left to the page.
            Intent demoIntent = nextStarted(ActionDetailActivity.class);
            // Only created, so the download event below arrives before the later lifecycle steps
            // build the pager.
            ActivityController<ActionDetailActivity> demoController = Robolectric.buildActivity(ActionDetailActivity.class, demoIntent).create();
            Action plank = demoIntent.<Action>getParcelableArrayListExtra("key_action").get(0);
            demoController.get().onFileDownloadComplete(new DownloadCompleteEvent(plank.getVideoUrl(), "a_plank"));
            ActionDetailActivity demo = demoController.start().postCreate(null).resume().visible().get();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // The file is written off the main thread; waitFor runs until it appears in the cache
            // dir under the event's name.
            TestSupport.waitFor(() -> new File(demo.getCacheDir(), "a_plank").exists());
            assertNotNull(find(demo.getWindow().getDecorView(), "Plank"));
            demo.findViewById(R.id.iv_next).performClick();
            // Page 1: next moved the pager from the first action to the second.
            assertEquals(1, ((ViewPager) demo.findViewById(R.id.view_pager)).getCurrentItem());
            // Recreated (a rotation), it gets its pages back from the fragment manager.
            ActionDetailActivity recreated = demoController.recreate().get();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            recreated.findViewById(R.id.iv_next).performClick();
            assertEquals(1, ((ViewPager) recreated.findViewById(R.id.view_pager)).getCurrentItem());
            recreated.findViewById(R.id.iv_back).performClick();
            assertTrue(recreated.isFinishing());
            // An empty action list closes the screen.
            ActivityController<ActionDetailActivity> empty = Robolectric.buildActivity(ActionDetailActivity.class,
                    new Intent().putParcelableArrayListExtra("key_action", new ArrayList<Action>())).setup();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertTrue(empty.get().isFinishing());

            // The start-of-action sound, which the host cannot decode, gets a length.
            MediaPlayer[] ding = new MediaPlayer[1];
            ShadowMediaPlayer.setCreateListener((player, shadow) -> ding[0] = player);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), AudioPlayer.defaultUri),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            // Prepared after the info is registered, so the shadow knows the sound's 1000 ms
            // length.
            AudioPlayer.getInstance().prepare();

            // Offline, start downloads nothing; on mobile data the package's size is asked about first.
            ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // Kept, to be restored after the offline check.
            NetworkInfo mobile = network.getActiveNetworkInfo();
            // The dialog count before the clicks: the offline click must leave it unchanged, and
            // the mobile-data click must raise it by one.
            int dialogs = ShadowDialog.getShownDialogs().size();
            // A null active network leaves the device offline.
            shadowOf(network).setActiveNetworkInfo(null);
            detail.findViewById(R.id.tv_start).performClick();
            assertEquals(detail.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            shadowOf(network).setActiveNetworkInfo(mobile);
            detail.findViewById(R.id.tv_start).performClick();
            assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
            // Confirmed, the package downloads, then training starts.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
            // The start of TrainActivity marks the end of the download, and the bar must then be
            // full.
            TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(100, ((ProgressBar) detail.findViewById(R.id.download_progressbar)).getProgress());
            ActivityController<TrainActivity> train = Robolectric.buildActivity(TrainActivity.class,
                    nextStarted(TrainActivity.class)).setup();
            View rest = train.get().findViewById(R.id.rest_view);
            View training = train.get().findViewById(R.id.training_view);
            // The sound is prepared when the training screen opens, and it has completed by the
            // time the first action shows.
            assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(ding[0]).getState());
            // A rest, the timed plank, a rest, the counted crunches.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, rest.getVisibility());
            assertEquals("Plank", text(rest, R.id.tv_action_name));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, training.getVisibility());
            assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(ding[0]).getState());
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, rest.getVisibility());
            assertEquals("Crunches", text(rest, R.id.tv_action_name));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, training.getVisibility());
            assertEquals("Crunches", text(training, R.id.tv_action_name));
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertTrue(train.get().isFinishing());

            ActivityController<TrainResultActivity> resultController = Robolectric.buildActivity(TrainResultActivity.class,
                    nextStarted(TrainResultActivity.class)).setup();
            TrainResultActivity result = resultController.get();
            // 80 s on the timers: 1 minute (rounded) and 6 kcal, stored with the course's time and count.
            assertEquals("1", text(result, R.id.tv_min_value));
            assertEquals("6", text(result, R.id.tv_cal_value));
            // Observed forever, since there is no lifecycle owner here; each emission replaces the
            // list with all the stored records.
            recordsLiveData = DataRepository.getInstance().getWorkoutRecordsLiveData();
            recordsLiveData.observeForever(stored -> {
                records.clear();
                records.addAll(stored);
            });
            // The record is saved off the main thread, so waitFor runs the looper until the
            // LiveData delivers it.
            TestSupport.waitFor(() -> records.size() == 1);
            assertRecord(records.get(0), 80000, true);
            // Room reads need a worker thread, so the course is read through onWorker.
            Course course = TestSupport.onWorker(() -> DataRepository.getInstance().getCourseById("c_core_basics"));
            assertEquals(1, course.getFinishCount());
            // The duration is kept as a string of seconds: 80000 ms becomes "80".
            assertEquals("80", course.getTrainDuration());
            // Recreated (a rotation), the result screen records nothing again.
            resultController.recreate();
            // Waits for any save the recreated screen queued, so that a second count would show in
            // the asserts below.
            TestSupport.awaitBackgroundWork();
            course = TestSupport.onWorker(() -> DataRepository.getInstance().getCourseById("c_core_basics"));
            assertEquals(1, course.getFinishCount());
            assertEquals("80", course.getTrainDuration());

            // A second run, left during the first action: cancel goes on, confirm stores what was done.
            detailController.pause().resume();
            // This time TrainActivity is the next start at once, with no size dialog to confirm.
            detail.findViewById(R.id.tv_start).performClick();
            ActivityController<TrainActivity> second = Robolectric.buildActivity(TrainActivity.class,
                    nextStarted(TrainActivity.class)).setup();
            // 15 s: past the 10 s rest and into the plank.
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            second.get().onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // Cancel closed the dialog and the run went on, so 5 s later the screen is still open.
            assertFalse(second.get().isFinishing());
            second.get().onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
            assertTrue(second.get().isFinishing());
            // Two records now; their order in the LiveData is not relied on below.
            TestSupport.waitFor(() -> records.size() == 2);
            // 10 s of rest and 9 s of the plank; the second before it starts is not counted.
            assertRecord(records.get(0).isFinished() ? records.get(1) : records.get(0), 19000, false);
        } finally {
            server.stop();
        }
    }

    /**
     * Type 2 and the course id mark a course workout. The duration may be off by 500 ms, and the
     * calorie must be 4.5 per minute of the stored duration: 80000 ms gives 6.0, and 19000 ms
     * gives 1.425.
     */
    private static void assertRecord(WorkoutRecord record, long duration, boolean finished) {
        assertEquals(2, record.getType());
        assertEquals("c_core_basics", record.getId());
        assertEquals(duration, record.getDuration(), 500);
        assertEquals(record.getDuration() / 60000f * 4.5f, record.getCalorie(), 0.001f);
        assertEquals(finished, record.isFinished());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View cardOf(RecyclerView list, View child) {
        while (child.getParent() != list) {
            child = (View) child.getParent();
        }
        return child;
    }
}
