/*
 * Checks that feedback reaches a local ContentServer by three routes. The first is the drawer's
 * feedback screen with free text and an e-mail, the second is that screen with only a question
 * type picked, and the third is the settings' rate-us path that ends in the opinion dialog; a
 * further visit checks back press with unsent input. openFromDrawer clicks a drawer row, asserts
 * which activity started and builds it from that intent. tap clicks a button in the dialog that is
 * showing. Posts arrive asynchronously, so each is awaited with TestSupport.waitFor. The server is
 * stopped in finally even when an assertion fails.
 */
package com.calnozo.fit.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.utils.AppUtils;
import com.calnozo.fit.utils.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackFromTheDrawerReachesTheServer() throws Exception {
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Text and e-mail: the e-mail asks for a confirmation first.
            FeedBackActivity feedback = openFromDrawer(main, 2, FeedBackActivity.class);
            TextView submit = feedback.findViewById(R.id.btn_sumbit);
            // Submit starts disabled on an empty form.
            assertFalse(submit.isEnabled());
            ((EditText) feedback.findViewById(R.id.et_question)).setText("Video stops");
            // "Video stops" has 11 characters, so the counter reads 11 out of the 500 limit.
            assertEquals("11/500", ((TextView) feedback.findViewById(R.id.tv_question_character_cnt)).getText().toString());
            ((EditText) feedback.findViewById(R.id.et_email)).setText("me@example.com");
            submit.performClick();
            // With an e-mail given, submit first shows a confirm dialog and the screen stays open.
            assertFalse(feedback.isFinishing());
            tap(R.id.tv_dialog_confirm);
            assertTrue(feedback.isFinishing());
            TestSupport.waitFor(() -> server.feedbackPosts().size() == 1);
            Map<String, String> post = server.feedbackPosts().get(0);
            // The description is sent encrypted, so the expected value is built with the same
            // CryptoUtils.encrypt call and key.
            assertEquals(CryptoUtils.encrypt("Video stops", "YOUR_KEY"), post.get("des"));
            assertEquals("me@example.com", post.get("email"));
            // Cnum and Vnum travel with every post; Vnum must equal the app's version name.
            assertEquals("4", post.get("Cnum"));
            assertEquals(AppUtils.getVersionName(), post.get("Vnum"));

            // Only a question type: sent at once.
            feedback = openFromDrawer(main, 2, FeedBackActivity.class);
            RecyclerView types = feedback.findViewById(R.id.recycle_view);
            // The six question types; position 2 is picked below with no free text.
            assertEquals(6, types.getAdapter().getItemCount());
            types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_item_name).performClick();
            feedback.findViewById(R.id.btn_sumbit).performClick();
            TestSupport.waitFor(() -> server.feedbackPosts().size() == 2);
            // A picked type is sent as its text followed by ", ".
            assertEquals(CryptoUtils.encrypt("Too many ads, ", "YOUR_KEY"), server.feedbackPosts().get(1).get("des"));

            // Back with input asks before leaving.
            feedback = openFromDrawer(main, 2, FeedBackActivity.class);
            ((EditText) feedback.findViewById(R.id.et_email)).setText("me@example.com");
            // With only the e-mail filled in, back still asks before leaving.
            feedback.onBackPressed();
            assertFalse(feedback.isFinishing());
            tap(R.id.tv_dialog_confirm);
            assertTrue(feedback.isFinishing());

            // Settings' "Rate us", "Not yet", then the opinion dialog sends the checked question.
            SettingActivity settings = openFromDrawer(main, 3, SettingActivity.class);
            RecyclerView items = settings.findViewById(R.id.recycle_view);
            // Row 0 of settings is Rate us; cancel on its dialog ("Not yet") opens the opinion
            // dialog.
            items.findViewHolderForAdapterPosition(0).itemView.performClick();
            tap(R.id.tv_dialog_cancel);
            RecyclerView opinions = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view);
            // Idling lets the opinion list lay out its view holders before position 0 is looked
            // up.
            ShadowLooper.idleMainLooper();
            opinions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_name).performClick();
            tap(R.id.tv_dialog_confirm);
            TestSupport.waitFor(() -> server.feedbackPosts().size() == 3);
            assertEquals(CryptoUtils.encrypt("Videos do not play, ", "YOUR_KEY"), server.feedbackPosts().get(2).get("des"));
            // This route sends an empty e-mail field rather than leaving the field out.
            assertEquals("", server.feedbackPosts().get(2).get("email"));
        } finally {
            server.stop();
        }
    }

    /**
     * The test uses row 2 for feedback and row 3 for settings; the assertion fails if the row
     * started a different activity.
     */
    private static <T extends android.app.Activity> T openFromDrawer(MainActivity main, int row, Class<T> screen) {
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets work posted during setup run before the caller touches views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Asserting isShowing first makes a click on a dismissed dialog fail with a clear message.
     */
    private static void tap(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }
}
