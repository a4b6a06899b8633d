/*
 * Drives a training screen through fake time in 100 ms steps to check several timings: the rest
 * before each action, the one-second hold at each end, a rest lengthened by a button, and the
 * repetition count of a counted action. It also checks that a pause stops the clock and that the
 * session's time and calories match the timers. The media player and speech engine are shadowed
 * and made ready before the screen starts, so sounds and speech run without a device.
 */
package com.calnozo.fit.activity;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.calnozo.fit.engine.manager.AudioPlayer;
import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rests and actions of a training keep their time, and the session's time gives the calories. */
@RunWith(RobolectricTestRunner.class)
public class TrainTimingTest {

    @Test
    public void restsAndActionsCountDownTheirTime() {
        Course course = new Course();
        course.setId("c1");
        course.setName("Course");
        ArrayList<Action> actions = new ArrayList<>();
        // Type 0 is timed and type 1 is counted. The counted action has 2.5 s per repetition, so
        // 30 s gives 30 / 2.5 = 12 repetitions.
        actions.add(action("timed", 0, 30, 1));
        actions.add(action("counted", 1, 30, 2.5f));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainActivity.class)
                .putExtra("key_course", course).putParcelableArrayListExtra("key_action", actions);
        // The start-of-action sound, which the host cannot decode, gets a length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), AudioPlayer.defaultUri),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The player is prepared after its sound is given a length, so preparing finds a known
        // duration.
        AudioPlayer.getInstance().prepare();
        // The speech engine reports ready.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine reports success before the screen is built, so the screen finds speech ready
        // when the first action is spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActivityController<TrainActivity> controller = Robolectric.buildActivity(TrainActivity.class, intent).setup();
        View rest = controller.get().findViewById(R.id.rest_view);
        View training = controller.get().findViewById(R.id.training_view);

        // The 10 s rest before the first action stands still while the screen is away.
        idle(4000);
        controller.pause();
        idle(30000);
        controller.resume();
        // Running time is 4000 + 6900 = 10900 ms; the 30 s while paused did not count. The 10 s
        // rest plus its 1 s hold has not yet ended.
        idle(6900);
        assertEquals(View.VISIBLE, rest.getVisibility());
        // Its end is held on screen for one second more.
        idle(100);
        assertEquals(View.VISIBLE, training.getVisibility());
        // The repetition count is hidden for a timed action.
        assertEquals(View.GONE, training.findViewById(R.id.tv_action_reps).getVisibility());

        // The timed action lasts its 30 s, then the next rest comes, which one press lengthens by 16 s.
        idle(30900);
        assertEquals(View.VISIBLE, training.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, rest.getVisibility());
        rest.findViewById(R.id.tv_add_time).performClick();
        // The button hides itself after one press, so the rest can be lengthened only once.
        assertEquals(View.INVISIBLE, rest.findViewById(R.id.tv_add_time).getVisibility());
        // The rest is now 10 + 16 = 26 s, and with its hold it ends at 27000 ms, so it still shows
        // at 26900 ms.
        idle(26900);
        assertEquals(View.VISIBLE, rest.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, training.getVisibility());

        // A counted action shows the repetitions done: 12 in 30 s, so 6 after 15 s.
        assertEquals("counted words", tts.getLastSpokenText());
        TextView reps = training.findViewById(R.id.tv_action_reps);
        assertEquals("0/12", reps.getText().toString());
        // 15.5 s / 2.5 s gives 6.2, shown as 6 whole repetitions.
        idle(15500);
        assertEquals("6/12", reps.getText().toString());

        // The session counts the time on the timers, 10 + 30 + 26 + 15.5 s, at 4.5 kcal a minute.
        assertEquals(81500, ExerciseStatistics.getDurationMillis());
        assertEquals(6.1125f, ExerciseStatistics.getCalorie(), 0.001f);

        // Skipping the last action ends the course and starts the result screen.
        training.findViewById(R.id.tv_time_count_down_skip).performClick();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrainResultActivity.class.getName(), result.getComponent().getClassName());
        // 81500 ms is passed as whole seconds, 81.
        assertEquals(81, result.getIntExtra("key_duration", 0));
    }

    private static Action action(String id, int type, float seconds, float perTime) {
        Action action = new Action();
        action.setId(id);
        action.setName(id);
        action.setActionType(type);
        action.setTotalTime(seconds);
        action.setPerTime(perTime);
        // A prepare time of 10 s is the rest shown before each action.
        action.setPrepareTime(10);
        action.setEnglishSpeechWords(id + " words");
        return action;
    }

    /** Runs the clock a timer tick at a time. */
    private static void idle(long millis) {
        // Each step drains 100 ms, so a length that is not a multiple of 100 rounds up. idle(6900)
        // runs 69 steps.
        for (long step = 0; step < millis; step += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
