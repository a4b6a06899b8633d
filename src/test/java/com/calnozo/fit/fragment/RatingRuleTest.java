/*
 * Checks when MainActivity shows the rate dialog on resume, driven only by values stored in the
 * "sp_workout_file_name" and "sp_user" preferences. resume() writes the finished-action count,
 * show count, last show time, an optional answer flag and the install time, launches a fresh
 * activity and runs the main looper; rateDialogShown() then looks for a showing dialog with the
 * rate title. The first part follows one activity through a showing and a "Rate now" answer, while
 * each later case starts from a cleared file.
 */
package com.calnozo.fit.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.calnozo.fit.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rating prompt on the main list's resume: its counts, days and answers. */
@RunWith(RobolectricTestRunner.class)
public class RatingRuleTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void promptShowsOnlyWhenTheRuleAllows() {
        long now = System.currentTimeMillis();
        // Three finished actions: shown, counted, and the action count starts over.
        ActivityController<MainActivity> main = resume(3, now, 0, 0L, null);
        assertTrue(rateDialogShown());
        SharedPreferences sp = prefs("sp_workout_file_name");
        assertEquals(1, sp.getInt("sp_rate_dialog_show_count", 0));
        assertEquals(-1, sp.getInt("sp_action_finished_count", 0));
        // "Rate now" is kept: never asked again, even a day and three actions later.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        sp.edit().putInt("sp_action_finished_count", 3).putLong("sp_rate_dialog_show_time", now - 2 * DAY).commit();
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(rateDialogShown());

        // "Not yet" is kept too; fewer actions wait two days from install; the action count
        // starts over after a showing; one a day; two at most.
        assertFalse(shows(3, now, 0, 0L, "sp_rate_dialog_click_not_yet"));
        // Two actions on install day: not shown, while the same with the install two days back is
        // shown.
        assertFalse(shows(2, now, 0, 0L, null));
        assertTrue(shows(2, now - 2 * DAY, 0, 0L, null));
        // A count of -1 with one showing two days back: not shown, while 3 actions with the same
        // showing are.
        assertFalse(shows(-1, now, 1, now - 2 * DAY, null));
        // Half a day since the last showing: not shown.
        assertFalse(shows(3, now, 1, now - DAY / 2, null));
        assertTrue(shows(3, now, 1, now - 2 * DAY, null));
        // Two earlier showings block it, even nine days after install and two days after the last
        // showing.
        assertFalse(shows(3, now - 9 * DAY, 2, now - 2 * DAY, null));
    }

    private static boolean shows(int finished, long installTime, int shows, long lastShow, String answer) {
        resume(finished, installTime, shows, lastShow, answer);
        return rateDialogShown();
    }

    /** Opens the main screen with these stored counts and times, after closing any dialog. */
    private static ActivityController<MainActivity> resume(int finished, long installTime, int shows, long lastShow, String answer) {
        // getLatestDialog keeps returning a dismissed dialog, but isShowing turns false, so an
        // earlier prompt cannot pass for a new one.
        Dialog open = ShadowDialog.getLatestDialog();
        if (open != null) {
            open.dismiss();
        }
        SharedPreferences.Editor sp = prefs("sp_workout_file_name").edit().clear()
                .putInt("sp_action_finished_count", finished)
                .putInt("sp_rate_dialog_show_count", shows)
                .putLong("sp_rate_dialog_show_time", lastShow);
        if (answer != null) {
            sp.putBoolean(answer, true);
        }
        sp.commit();
        // The install time lives in "sp_user", which the clear above does not touch.
        prefs("sp_user").edit().putLong("key_user_install_time", installTime).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs main-thread work posted during setup, so a dialog posted on resume is already
        // showing at the check.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static boolean rateDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && RuntimeEnvironment.getApplication().getString(R.string.dialog_rate_title)
                .equals(((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
