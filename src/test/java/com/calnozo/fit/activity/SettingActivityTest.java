/*
 * Reaches the settings screen through the normal first start: launcher, consent, main screen, then
 * a drawer row. The test clicks each settings row in turn and checks the dialog, view intent or
 * screen it opens, and the statistics event it records. It then opens the about screen to check
 * where its icon and privacy-policy link lead. openSettings and clickRow are package-visible so
 * other tests can reuse them.
 */
package com.calnozo.fit.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static com.calnozo.fit.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachRowOpensItsScreenOrIntentAndAboutOpensUpdateAndPolicy() {
        SettingActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.recycle_view);
        // texts reads only the row views currently attached, so all four rows must be laid out for
        // this list to be complete.
        assertEquals(Arrays.asList("Rate us", "Disclaimer", "Data collection", "About"), texts(rows));

        clickRow(rows, 0);
        // The rate row shows a dialog rather than starting an activity, so the check reads the
        // latest dialog's title.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals(settings.getString(R.string.dialog_rate_title), title.getText().toString());
        clickRow(rows, 1);
        // The disclaimer row opens a browser view of a page instead of an in-app screen.
        assertEquals("http://cdn.example/app/privacy.html", nextStartedWithAction(Intent.ACTION_VIEW).getDataString());
        clickRow(rows, 2);
        nextStarted(DataCollectionActivity.class);
        clickRow(rows, 3);
        Intent about = nextStarted(AboutActivity.class);
        String stats = StatisticsManager.getUploadedRecords().toString();
        // Only the rate, disclaimer and about rows have their click events checked here.
        assertTrue(stats, stats.contains("c000_rate") && stats.contains("c000_disclaimer") && stats.contains("c000_about"));

        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        aboutActivity.findViewById(R.id.iv_app_icon).performClick();
        // Only the store-link prefix is checked, since the id that follows it depends on the app's
        // package.
        assertTrue(nextStartedWithAction(Intent.ACTION_VIEW).getDataString().startsWith("market://details?id="));
        aboutActivity.findViewById(R.id.tv_app_privacy_policy).performClick();
        assertEquals("http://resource.example/privacy.html", nextStartedWithAction(Intent.ACTION_VIEW).getDataString());
    }

    /** Launcher, privacy screen (agree), main screen, drawer row 3. */
    static SettingActivity openSettings() {
        // The launcher start sends a first-time user to the privacy screen.
        Robolectric.buildActivity(StartActivity.class, TestSupport.launcherIntent()).setup();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, nextStarted(PrivacyActivity.class)).setup().get();
        privacy.findViewById(R.id.tv_agree).performClick();
        // The agree handler's follow-up runs on the main looper, so it is drained before the main
        // screen's start is looked up.
        ShadowLooper.idleMainLooper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        // Clears starts queued while the main screen was set up, so the next start read is the one
        // caused by the drawer click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickRow(main.findViewById(R.id.drawer_recycler_view), 3);
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(SettingActivity.class)).setup().get();
    }

    static void clickRow(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen or this throws.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Click handlers may post their work, so the looper is drained before the caller checks
        // results.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        // getChildCount counts attached views only, in layout order, which here matches adapter
        // order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString());
        }
        return texts;
    }

    private static Intent nextStartedWithAction(String action) {
        // getNextStartedActivity removes the intent it returns, so successive calls read starts in
        // the order they were made.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }
}
