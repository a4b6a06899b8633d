/*
 * Follows drawer row 4 into the library's InfoFlowActivity feed and checks three effects. The
 * entrance click adds a statistics record and saves a preference flag, and the feed places an
 * AdViewHolder at position 1 whose show is then recorded. The feed's list has no id used here, so
 * it is reached by position, as the first child of the content view's root. waitFor covers loading
 * and reporting that finish after setup returns.
 */
package com.calnozo.fit.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cs.bd.infoflow.sdk.core.ad.AdViewRequester;
import com.cs.bd.infoflow.sdk.core.view.InfoFlowActivity;
import com.cs.bd.infoflow.sdk.core.widget.adapter.AdViewHolder;
import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static com.calnozo.fit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowPageTest {

    /** Drawer row 4 opens the feed page; an ad row goes below the first item and its show is counted. */
    @Test
    public void drawerRowFourOpensTheFeedWithAnAdRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears intents started during setup so getNextStartedActivity returns the one from this
        // click.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoFlowActivity.class.getName(), intent.getComponent().getClassName());
        // The click is counted, and kept so that the row shows no red point again.
        assertTrue(StatisticsManager.getUploadedRecords().toString().contains("||CP_local_entrance_a000||"));
        // Mode 0 is MODE_PRIVATE; the flag defaults to false, so true proves the click wrote it.
        assertTrue(app.getSharedPreferences("sp_workout_file_name", 0).getBoolean("sp_drawer_instant_click", false));

        InfoFlowActivity page = Robolectric.buildActivity(InfoFlowActivity.class, intent).setup().get();
        ViewGroup pageView = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = (RecyclerView) pageView.getChildAt(0);
        // The feed loads after setup; 13 rows include the ad row.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // The cast fails with ClassCastException if position 1 is not an ad row.
        AdViewHolder adRow = (AdViewHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(adRow.getData() instanceof AdViewRequester);
        waitFor(() -> StatisticsManager.getUploadedRecords().toString().contains("||ad_show||"));
    }
}
