/*
 * Follows a two-day camp from its card on the main list through both days of training, against a
 * local content server, and checks progress on the camp screen and on the card. train runs a
 * started training to its end, then recreates the result screen from a parceled intent and saved
 * state to check the day is counted once. Helpers open a camp or a day, locate the camp card, and
 * read started intents in order. A final fresh main screen must show the stored progress.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.adapter.viewholder.TrainingCampViewHolder;
import com.calnozo.fit.engine.manager.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A two-day camp from the main list's card to finished, and the same progress after a restart. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class TrainingCampFlowTest {

    @Test
    public void campTrainedDayByDayToFinished() throws Exception {
        // Lets the training sounds play on the host.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The player is prepared after the media-info provider is set, so every sound it loads
        // gets a 500 ms length.
        AudioPlayer.getInstance().prepare();
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        TestSupport.onWifi();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = main.findViewById(R.id.course_recycle_view);
            // The main list loads asynchronously, and campCard sees only attached views, so the
            // test waits until the camp card is laid out.
            TestSupport.waitFor(() -> campCard(list) != null);

            // Day 1: its action list and an action's demo; the camp's "start" downloads the package and trains.
            TrainingCampActivity camp = openCamp(list);
            assertEquals("0% completed", text(camp, R.id.tv_progress));
            // Two days are left before any training.
            assertEquals("2", text(camp, R.id.tv_day_count));
            ActivityController<ActionListActivity> dayOne = openDay(camp, 0);
            ActionListActivity actionList = dayOne.get();
            assertEquals("Day 1", ((TextView) actionList.getTitleView().findViewById(R.id.tv_title)).getText().toString());
            RecyclerView actions = actionList.findViewById(R.id.action_list_recycle_view);
            // Clicking the first action row starts the action's demo screen.
            actions.findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity demo = Robolectric.buildActivity(ActionDetailActivity.class, next(ActionDetailActivity.class)).setup().get();
            assertEquals("Jumping Jacks", text(demo, R.id.tv_action_name));
            actionList.onBackPressed();
            // The day's action list is torn down in full so it does not stay behind the camp
            // screen.
            dayOne.pause().stop().destroy();
            // Start downloads the package before training, so the test polls the queue of started
            // intents instead of reading it at once.
            camp.findViewById(R.id.tv_bottom_btn).performClick();
            TestSupport.waitFor(() -> started(TrainActivity.class));
            assertEquals("Completed: 1. Keep it up!", train(camp));
            // One of two days is finished, so the card shows 50%.
            assertCard(list, "50% completed");

            // Day 2 is next; its action list's "start" returns to the camp, which trains it.
            camp = openCamp(list);
            assertEquals("50% completed", text(camp, R.id.tv_progress));
            assertEquals("1", text(camp, R.id.tv_day_count));
            RecyclerView days = camp.findViewById(R.id.course_progress_recycle_view);
            ImageView dayTwoState = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_left_state);
            // The second day's row shows the next-day icon.
            assertEquals(R.drawable.ic_day_next, shadowOf(dayTwoState.getDrawable()).getCreatedFromResId());
            actionList = openDay(camp, 1).get();
            // The action list's start only finishes that list; the camp screen acts on the result
            // it gets back.
            actionList.findViewById(R.id.btn_bottom).performClick();
            assertTrue(actionList.isFinishing());
            // The result is sent with the action list's intent so the camp screen can match it to
            // the start it made.
            shadowOf(camp).receiveResult(actionList.getIntent(), Activity.RESULT_OK, null);
            TestSupport.waitFor(() -> started(TrainActivity.class));
            assertEquals("You finished the whole plan. Amazing!", train(camp));
            // Both days are finished, so the card reaches 100%.
            assertCard(list, "100% completed");
        } finally {
            server.stop();
        }

        // A restart reads the same progress from Room.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new main screen, so the progress it shows must have been read back from storage.
        RecyclerView list = restarted.findViewById(R.id.course_recycle_view);
        TestSupport.waitFor(() -> campCard(list) != null);
        assertCard(list, "100% completed");
        TrainingCampActivity camp = openCamp(list);
        assertEquals("100% completed", text(camp, R.id.tv_progress));
        // No days are left.
        assertEquals("0", text(camp, R.id.tv_day_count));
    }

    /** Trains the day the camp started to its end; returns the result screen's content line. */
    private static String train(TrainingCampActivity camp) throws Exception {
        // The camp screen queued this start, so next finds it, skipping other starts.
        Intent intent = next(TrainActivity.class);
        Activity training = Robolectric.buildActivity(TrainActivity.class, intent).setup().get();
        // At most 30 steps of 5 s, 150 s of looper time in all. The short sleep gives background
        // threads time to run between steps.
        for (int i = 0; i < 30 && !training.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        Intent resultIntent = next(TrainResultActivity.class);
        // The system's copy of the start, which a new process gets.
        Parcel parcel = Parcel.obtain();
        // The intent is written out before the result screen runs, so the parcel keeps the start
        // as the system delivered it.
        resultIntent.writeToParcel(parcel, 0);
        ActivityController<TrainResultActivity> controller = Robolectric.buildActivity(TrainResultActivity.class, resultIntent).setup();
        // The camp screen finishes on getting the training's result, even a cancel.
        shadowOf(camp).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(camp.isFinishing());
        // The camp arrives from Room; until then no day counts as finished.
        TestSupport.waitFor(() -> !"Day 0".equals(text(controller.get(), R.id.tv_state)));
        // Restored in a new process once the camp is stored, the screen counts the day only once.
        TestSupport.awaitBackgroundWork();
        Bundle state = new Bundle();
        // The state is saved before the screen is torn down, as the system does before it ends a
        // process.
        controller.saveInstanceState(state).pause().stop().destroy();
        // The parcel is rewound before reading, or createFromParcel would start at its end.
        parcel.setDataPosition(0);
        // The result screen is rebuilt from the unparceled intent and the saved state, as in a new
        // process.
        Activity result = Robolectric.buildActivity(TrainResultActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup(state).get();
        TestSupport.waitFor(() -> !"Day 0".equals(text(result, R.id.tv_state)));
        TextView content = result.findViewById(R.id.tv_content);
        // Close goes back, so the content text is read before the click.
        result.findViewById(R.id.iv_close).performClick();
        return content.getText().toString();
    }

    /**
     * Clicks a day row, builds the action list it starts, and waits until both actions are loaded
     * and the first row is bound.
     */
    private static ActivityController<ActionListActivity> openDay(TrainingCampActivity camp, int day) throws Exception {
        RecyclerView days = camp.findViewById(R.id.course_progress_recycle_view);
        days.findViewHolderForAdapterPosition(day).itemView.performClick();
        // next skips other starts until it finds the action list's intent.
        ActivityController<ActionListActivity> actionList = Robolectric.buildActivity(ActionListActivity.class, next(ActionListActivity.class)).setup();
        RecyclerView actions = actionList.get().findViewById(R.id.action_list_recycle_view);
        TestSupport.waitFor(() -> actions.getAdapter().getItemCount() == 2 && actions.findViewHolderForAdapterPosition(0) != null);
        return actionList;
    }

    private static TrainingCampActivity openCamp(RecyclerView list) throws Exception {
        // Earlier starts are cleared so next reads the camp screen started by this click.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        campCard(list).itemView.performClick();
        TrainingCampActivity camp = Robolectric.buildActivity(TrainingCampActivity.class, next(TrainingCampActivity.class)).setup().get();
        RecyclerView days = camp.findViewById(R.id.course_progress_recycle_view);
        // Waits until both day rows exist and the second is bound, since openDay may click either
        // row.
        TestSupport.waitFor(() -> days.getAdapter().getItemCount() == 2 && days.findViewHolderForAdapterPosition(1) != null);
        return camp;
    }

    private static void assertCard(RecyclerView list, String progress) throws Exception {
        TestSupport.waitFor(() -> progress.equals(((TextView) campCard(list).itemView.findViewById(R.id.tv_complete_progress)).getText().toString()));
    }

    /**
     * Returns the first attached TrainingCampViewHolder, or null when the card is not laid out.
     */
    private static RecyclerView.ViewHolder campCard(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof TrainingCampViewHolder) {
                return holder;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Peeks without removing, so a later next can still read the same intent.
     */
    private static boolean started(Class<?> activity) {
        Intent intent = peek();
        return intent != null && activity.getName().equals(intent.getComponent().getClassName());
    }

    private static Intent peek() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The next started activity of the given class, skipping others (the reminder guide, ads). */
    private static Intent next(Class<?> activity) {
        Intent intent;
        do {
            intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(activity.getSimpleName() + " not started", intent);
        } while (!activity.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
