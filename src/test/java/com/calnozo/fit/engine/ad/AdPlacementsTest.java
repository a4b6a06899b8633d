/*
 * Checks each ad placement in one pass against a served copy of the catalogue. The main list gains
 * an ad card at the configured position, and the card's close mark removes it. Opening an action
 * from a course detail first starts a full-screen ad, and a training's rest view shows its own ad.
 * With the all-functions debug switch on, a fresh main list must stay without the card. Each
 * screen is built from the intent that the previous step started.
 */
package com.calnozo.fit.engine.ad;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.activity.CourseDetailActivity;
import com.calnozo.fit.activity.MainActivity;
import com.calnozo.fit.activity.TrainActivity;
import com.calnozo.fit.activity.ad.FullScreenAdActivity;
import com.calnozo.fit.adapter.BaseRecyclerAdapter;
import com.calnozo.fit.adapter.CourseListAdapter;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.ConfigManager;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.card.AdCard;
import com.calnozo.fit.widget.ad.CommonAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static com.calnozo.fit.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The placeholder ads where the app places them: main list card, full screen before a detail, rest screen. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {

    /**
     * The h2000dp qualifier gives a screen tall enough for every card to be laid out, so
     * findViewByPosition returns a view for each position used.
     */
    @Test
    public void adsShowWhereTheAppPlacesThemAndNotWhenOff() throws Exception {
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Main list: the ad card comes a second after loading, at the configured position; closing removes it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = main.findViewById(R.id.course_recycle_view);
            CourseListAdapter adapter = (CourseListAdapter) list.getAdapter();
            // The four items are the three loaded cards plus the ad card.
            TestSupport.waitFor(() -> adapter.getItemCount() == 4);
            // The configured position counts from 1, so 1 is subtracted to get the list index.
            int adIndex = ConfigManager.getInstance().getMainAdPosition() - 1;
            assertTrue(adapter.getData().get(adIndex) instanceof AdCard);
            View card = list.getLayoutManager().findViewByPosition(adIndex);
            assertNotNull(find(card, "Placeholder ad #4102"));
            // Closing the card must remove it from the adapter at once, leaving 3 items.
            find(card, "×").performClick();
            assertEquals(3, adapter.getItemCount());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

            // Before a course's action detail the full-screen ad opens; it closes on its close mark.
            shadowOf(app).clearNextStartedActivities();
            list.getLayoutManager().findViewByPosition(0).performClick();
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
            CourseDetailActivity courseDetail = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
            RecyclerView actions = courseDetail.findViewById(R.id.recycle_view);
            // The wait covers both the action list and ad 4100, the ad the full-screen screen is
            // expected to show.
            TestSupport.waitFor(() -> actions.getAdapter().getItemCount() > 0 && AdManager.getInstance().getAdBean(4100) != null);
            actions.getLayoutManager().findViewByPosition(0).performClick();
            Intent fullScreen = shadowOf(app).getNextStartedActivity();
            assertEquals(FullScreenAdActivity.class.getName(), fullScreen.getComponent().getClassName());
            FullScreenAdActivity adScreen = Robolectric.buildActivity(FullScreenAdActivity.class, fullScreen).setup().get();
            CommonAdView fullAd = adScreen.findViewById(R.id.ad_view);
            assertNotNull(find(fullAd, "Placeholder ad #4100"));
            find(fullAd, "×").performClick();
            assertTrue(adScreen.isFinishing());

            // The rest screen of a training shows its ad.
            @SuppressWarnings("unchecked")
            List<Action> actionList = ((BaseRecyclerAdapter) actions.getAdapter()).getData();
            // The training is started from the detail screen with the detail's parcelled course
            // and the loaded actions, and the intent it starts is then used to build the activity.
            TrainActivity.start(courseDetail, 0, (Course) detail.getParcelableExtra("key_course"), actionList);
            TrainActivity training = Robolectric.buildActivity(TrainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            CommonAdView restAd = training.findViewById(R.id.rest_view).findViewById(R.id.ad_view);
            // The rest ad shows asynchronously, so the test waits for it to become visible before
            // looking for its text.
            TestSupport.waitFor(() -> restAd.getVisibility() == View.VISIBLE);
            assertNotNull(find(restAd, "Placeholder ad #4097"));

            // With ads off the main list gets no ad card.
            PreferenceStore.getInstance("sp_user").putBoolean("key_debug_all_func_switch", true);
            MainActivity noAds = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView noAdList = noAds.findViewById(R.id.course_recycle_view);
            TestSupport.waitFor(() -> noAdList.getAdapter().getItemCount() == 3);
            // Sleeping past the one second the ad card takes, then idling the looper, gives a late
            // card every chance to appear before the count is checked.
            Thread.sleep(1500);
            ShadowLooper.idleMainLooper();
            assertEquals(3, noAdList.getAdapter().getItemCount());
        } finally {
            // Stops the server whether or not the steps passed.
            server.stop();
        }
    }
}
