/*
 * Starts MainActivity while no content server runs, waits for the network error view, then starts
 * the server and clicks refresh. The course list must then load three items and the error view
 * must be gone. The server is stopped in finally.
 */
package com.calnozo.fit.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.db.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    @Test
    public void nothingCachedShowsTheErrorViewWhoseRefreshLoads() throws Exception {
        TestSupport.claimServerPort();
        // Ads off: the main list's ad card (AdPlacementsTest) would change the counts below.
        PreferenceStore.getInstance("sp_user").putBoolean("key_debug_all_func_switch", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = main.findViewById(R.id.view_network_error);
        // The failed load is reported asynchronously, hence waitFor instead of a direct check.
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        try {
            main.findViewById(R.id.tv_refresh).performClick();
            RecyclerView list = main.findViewById(R.id.course_recycle_view);
            // Three courses come from the copied catalogue once refresh succeeds.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            server.stop();
        }
    }
}
