/*
 * Checks MainActivity's double-back exit: a press shows a toast, and only a second press within
 * two seconds of it finishes the activity.
 */
package com.calnozo.fit.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainBackPressTest {

    /** MainActivity reads the wall clock, so the gap is waited for. */
    @Test
    public void onlyASecondPressWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_click_back_again), ShadowToast.getTextOfLatestToast());
        // 2100 ms is just past the two-second window, so the next press counts as a new first
        // press.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press follows the previous one at once, inside the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
