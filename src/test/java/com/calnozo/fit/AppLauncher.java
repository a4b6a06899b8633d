package com.calnozo.fit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher does, with the content server stand-in on its usual port, and
 * prints each screen it reaches with its visible text. `-Dtap="Text1,Text2"` taps views by their text, in
 * order, each on the screen in front once the screens it opens have come up. The screen is tall, so that a
 * whole list is laid out and printed. Not part of the test suite: run it through the README command.
 */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestSupport.claimServerPort();
        ContentServer server = ContentServer.start(8765, new File("stubs/server/catalogue"));
        String[] taps = System.getProperty("tap", "").isEmpty() ? new String[0] : System.getProperty("tap").split(",");
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Deque<Activity> shown = new ArrayDeque<>();
            int tapIndex = 0;
            for (int step = 0; step < 40; step++) {
                if (intent != null) {
                    shown.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get());
                    settle();
                    print(shown.peek(), "== ");
                } else {
                    // A finished screen gives way to the one under it, as Android's back stack does.
                    boolean back = false;
                    while (!shown.isEmpty() && shown.peek().isFinishing()) {
                        shown.pop();
                        back = true;
                    }
                    if (shown.isEmpty() || tapIndex >= taps.length) {
                        break;
                    }
                    if (back) {
                        print(shown.peek(), "== back to ");
                    }
                    String text = taps[tapIndex++].trim();
                    View view = TestSupport.find(shown.peek().getWindow().getDecorView(), text);
                    while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    System.out.println("-- tap \"" + text + "\"" + (view == null ? ": not shown" : ""));
                    if (view != null) {
                        view.performClick();
                        settle();
                    }
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets background loads finish and the main thread run what they post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity, String heading) {
        System.out.println(heading + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
