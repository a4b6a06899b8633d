/*
 * Runs the first launch against a local content server: consent on the privacy screen, then a main
 * list that loads three catalogue cards. Registered on EventBus only during one simulated scroll,
 * the test collects each card it is told was shown and checks the order. It then opens the drawer
 * and checks its rows, and shows that a second launch skips consent. After the server stops, a
 * fresh main screen must still show the three cards from its cache.
 */
package com.calnozo.fit.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.entity.c.TextValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static com.calnozo.fit.TestSupport.nextStarted;
import static com.calnozo.fit.TestSupport.launcherIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Filled by onShowCard only while this test object is registered on EventBus.
     */
    private final List<String> shownCards = new ArrayList<>();

    /**
     * EventBus calls this once for each TextValueHolder posted while the test is registered.
     */
    @Subscribe
    public void onShowCard(TextValueHolder holder) {
        shownCards.add(holder.getText());
    }

    /**
     * A very tall screen lets every card and drawer row be laid out as an attached child, which
     * the lookups below rely on.
     */
    @Config(qualifiers = "h2000dp")
    @Test
    public void firstStartAsksConsentThenListsTheCatalogue() throws Exception {
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        Application app = RuntimeEnvironment.getApplication();
        // Ads off: the main list's ad card (AdPlacementsTest) would change the counts below.
        PreferenceStore.getInstance("sp_user").putBoolean("key_debug_all_func_switch", true);
        // The finally block stops the server even when an assertion fails.
        try {
            Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
            Intent privacy = nextStarted(PrivacyActivity.class);
            PrivacyActivity privacyActivity = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
            privacyActivity.findViewById(R.id.tv_agree).performClick();
            ShadowLooper.idleMainLooper();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
            RecyclerView list = main.findViewById(R.id.course_recycle_view);
            // The catalogue arrives asynchronously, so waitFor polls until the adapter holds all
            // three cards.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
            // A scroll (dispatched as the next frame does) reports each card in view once, also after
            // the cards are bound again.
            list.getAdapter().notifyDataSetChanged();
            // Registering only after the rebind settles means shownCards holds just the reports
            // caused by the scroll below.
            ShadowLooper.idleMainLooper();
            EventBus.getDefault().register(this);
            // dispatchOnScrollChanged is not public, so it is reached by reflection to fake the
            // scroll event a drawn frame would send.
            Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
            scrolled.setAccessible(true);
            scrolled.invoke(list.getViewTreeObserver());
            EventBus.getDefault().unregister(this);
            // One entry per card, in list order, with no duplicates after the rebind.
            assertEquals(Arrays.asList("Full Body Warm-up", "Core Basics", "2-Day Starter"), shownCards);

            // The drawer opens with an animation that only advances when its scroll is computed.
            main.getTitleView().getDrawerMenuIv().performClick();
            DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
            // 60 frames of 16 ms cover about 960 ms. computeScroll is called each frame because
            // nothing draws under Robolectric, so the drawer would never move otherwise.
            for (int frame = 0; frame < 60; frame++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                drawer.computeScroll();
            }
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            // The open drawer lists five rows.
            assertEquals(5, ((RecyclerView) main.findViewById(R.id.drawer_recycler_view)).getAdapter().getItemCount());

            // Consent is kept, so a second start goes straight to the main screen.
            shadowOf(app).clearNextStartedActivities();
            // A second launcher start on the same application, with consent already stored.
            Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
            nextStarted(MainActivity.class);
        } finally {
            server.stop();
        }
        // With the server down the cached list shows.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This main screen is built after the server stopped, so its three cards can only come
        // from stored data.
        RecyclerView offlineList = offline.findViewById(R.id.course_recycle_view);
        TestSupport.waitFor(() -> offlineList.getAdapter().getItemCount() == 3);
    }
}
