/*
 * Drives the whole app under Robolectric as a scripted user session, printing what a user would
 * see. launch starts the content server and the launcher screen, then for each step calls act and
 * pass. pass advances the main looper one frame at a time and, through follow, opens the screens
 * the front one started and closes finished ones. The screens deque, requestCodes and starters
 * together keep the back stack: open records who started what, and close pops it and hands the
 * result back. The canvas sized from the first screen is what every frame is drawn into.
 */
package com.calnozo.fit;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher does, with the content server stand-in on its usual port, and does the
 * device's part: time passes, the screen in front is drawn, media have a length, and screens are started, paused,
 * resumed and finished, handing back their results, as on Android's back stack. `-Dtap="step,step"` is the user's
 * part, each step on what is in front: a text or content description taps that view (in a dialog in front first),
 * else a view's id name does; `hint=text` types the text into the field with that hint; `wait N` lets N seconds
 * pass; `back` presses back; `scroll` swipes the list in front up. After each step it prints the visible text of
 * the screen or dialog in front and any new toast. The screen is tall, so that a whole list is laid out and
 * printed. Not part of the test suite: run it through the README command.
 */
@Config(qualifiers = "h2000dp")
@LazyApplication(LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** One frame of device time, in ms; the device runs this many times faster than the wall clock. */
    private static final long FRAME = 16;
    /**
     * With FRAME at 16 ms, each frame sleeps 16 / 4 = 4 ms of wall time. So SETTLE's 2000 ms of
     * device time takes about half a second, during which the server and background threads run.
     */
    private static final int SPEED = 4;
    /** The device time each step is given before what is in front is printed, in ms. */
    private static final long SETTLE = 2000;

    /** The screens, front first, with the request code each was started for and the screen that started it. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Maps each screen to the request code it was opened with; -1 marks a screen opened without
     * asking for a result, which close then skips.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Maps each start intent to the activity that asked for it. The monitor in launch fills it,
     * and close reads it back through the closed screen's own intent.
     */
    private final Map<Intent, Activity> starters = new HashMap<>();
    private ContentServer server;
    private Canvas canvas;
    /**
     * How many toasts had been shown at the last print, so that only a rise in the count prints
     * one.
     */
    private int toasts;
    /**
     * How many of the server's feedback posts have been printed already.
     */
    private int posts;

    @Test
    public void launch() throws Exception {
        // A device decodes the app's sounds: here every media source has a length of a second. Set before the
        // application is created, as it prepares its player at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Notes which screen asks for each start, so that its result goes back to that screen.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                // activityOf unwraps the caller's context; starts from a non-activity context are
                // not recorded and so get no result back.
                if (activityOf(who) instanceof Activity) {
                    starters.put(intent, (Activity) activityOf(who));
                }
                // Null lets the start go ahead as usual, instead of being answered by the monitor.
                return null;
            }
        });
        TestSupport.claimServerPort();
        server = ContentServer.start(8765, new File("stubs/server/catalogue"));
        try {
            open(TestSupport.launcherIntent(), -1);
            View screen = screens.peek().get().getWindow().getDecorView();
            // Taken after setup has laid the screen out, so the bitmap has the size of the tall
            // h2000dp screen.
            canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
            pass(SETTLE);
            print();
            // With no -Dtap the property splits into one empty step, which is skipped; once the
            // app has closed, the remaining steps are skipped too.
            for (String step : System.getProperty("tap", "").split(",")) {
                if (!step.trim().isEmpty() && !screens.isEmpty()) {
                    System.out.println("-- " + step.trim());
                    if (!act(step.trim())) {
                        System.out.println("   (not shown)");
                    }
                    pass(SETTLE);
                    print();
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Does one step of the user's; false if what it names is not shown. */
    private boolean act(String step) throws Exception {
        View front = windows().get(0);
        if (step.equals("back")) {
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("scroll")) {
            swipeUp(front);
        } else if (step.matches("wait \\d+")) {
            // substring(5) drops the "wait " prefix, so "wait 3" passes 3000 ms.
            pass(TimeUnit.SECONDS.toMillis(Long.parseLong(step.substring(5))));
        } else if (step.indexOf('=') > 0) {
            String hint = step.substring(0, step.indexOf('='));
            View field = find(view -> view instanceof EditText && hint.contentEquals(String.valueOf(((EditText) view).getHint())));
            if (field == null) {
                return false;
            }
            field.requestFocus();
            ((EditText) field).setText(step.substring(step.indexOf('=') + 1));
        } else {
            // Text or content description is tried first, and the id name only if neither matches,
            // so a label wins over an id of the same word.
            View view = find(shown -> step.contentEquals(String.valueOf(shown.getContentDescription()))
                    || shown instanceof TextView && step.contentEquals(((TextView) shown).getText()));
            if (view == null) {
                view = find(shown -> hasIdName(shown, step));
            }
            // The tap goes to the nearest clickable ancestor, since labels inside a row often are
            // not clickable; the climb stops at the window's root view.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                return false;
            }
            if (!view.isEnabled()) {
                // A device hands no tap to a disabled view.
                System.out.println("   (disabled)");
            } else {
                view.performClick();
            }
        }
        return true;
    }

    /** A finger drawn up the middle of the window over half a second, as a user scrolls a list. */
    private void swipeUp(View window) throws Exception {
        float x = window.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // Eleven events: DOWN at i 0, MOVE for 1 to 9, UP at 10. y runs from 0.75 to 0.25 of the
        // height in steps of 0.05, an upward drag over half the window.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, window.getHeight() * (0.75f - i * 0.05f), 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            // pass(50) rounds up to whole frames: 0, 16, 32 and 48 are below 50, so each gap is 4
            // frames, 64 ms of device time.
            pass(50);
        }
    }

    /** The first shown view that matches in the windows in front, the top one first. */
    private View find(Predicate<View> match) {
        for (View window : windows()) {
            View found = TestSupport.find(window, view -> onScreen(view) && match.test(view));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the view's middle lies on the screen, and not beside it as a pager's other pages do. */
    private static boolean onScreen(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a pager's next page sits one screen width to the right, so its middle is at
        // about 1.5 widths and fails the x test.
        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;
        return x >= 0 && x < view.getRootView().getWidth() && y >= 0 && y < view.getRootView().getHeight();
    }

    private static boolean hasIdName(View view, String name) {
        try {
            // getResourceEntryName throws NotFoundException for an id with no resource entry, such
            // as one made at run time, and that counts as no match.
            return view.getId() != View.NO_ID && name.equals(view.getResources().getResourceEntryName(view.getId()));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /** Lets device time pass frame by frame: due work runs, the screen follows the app, the front is drawn. */
    private void pass(long millis) throws Exception {
        // Steps of FRAME, so pass(2000) runs 125 frames; the loop stops early once the last screen
        // has closed, as follow may close it.
        for (long passed = 0; passed < millis && !screens.isEmpty(); passed += FRAME) {
            ShadowLooper.idleMainLooper(FRAME, TimeUnit.MILLISECONDS);
            follow();
            if (!screens.isEmpty()) {
                // Drawing is what runs a view's scrolling and animations, as on a device.
                for (View window : windows()) {
                    window.draw(canvas);
                }
            }
            Thread.sleep(FRAME / SPEED);
        }
    }

    /** Starts the screens the app asked for and lets finished ones give way, as Android's back stack does. */
    private void follow() throws Exception {
        // Robolectric hands the starts back newest first.
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        // Only the front screen's starts are read; pass has already checked that screens is not
        // empty.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screens.peek().get()).getNextStartedActivityForResult()) != null; ) {
            // push reverses the newest-first order, so the loop below opens the starts oldest
            // first and the newest ends in front.
            started.push(next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            open(next.intent, next.requestCode);
        }
        // Iterates a copy, since close removes from screens.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                close(screen);
            }
        }
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // Starts that resolve to no activity or to another package are only printed.
        if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
            System.out.println("-> outside the app: " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!screens.isEmpty()) {
                screens.pop().close();
            }
        }
        ActivityController<? extends Activity> under = screens.peek();
        if (under != null) {
            // Android's order: the old screen pauses, the new one is created and resumed, and only
            // then does the old one stop.
            under.pause();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup();
        screens.push(screen);
        requestCodes.put(screen.get(), requestCode);
        if (under != null) {
            under.stop();
        }
        System.out.println("-> " + screen.get().getClass().getSimpleName());
    }

    private void close(ActivityController<? extends Activity> screen) {
        Activity activity = screen.get();
        // Only the front screen's leaving changes which screen is shown; a finishing screen under
        // it is just removed and destroyed.
        boolean front = screen == screens.peek();
        if (front) {
            screen.pause();
        }
        screens.remove(screen);
        if (front && !screens.isEmpty()) {
            // restart runs onRestart and onStart; the result below is delivered before resume, as
            // Android calls onActivityResult before onResume.
            screens.peek().restart();
        }
        Activity caller = starters.remove(activity.getIntent());
        // Every screen in screens got a code in open, so this remove never yields null; a code of
        // -1, or a caller already destroyed, gets no result.
        if (requestCodes.remove(activity) >= 0 && caller != null && !caller.isDestroyed()) {
            shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        }
        if (front && !screens.isEmpty()) {
            screens.peek().resume();
            System.out.println("<- back to " + screens.peek().get().getClass().getSimpleName());
        }
        screen.close();
    }

    /** The windows of the screen in front, the top one first: its shown dialogs, then the screen itself. */
    private List<View> windows() {
        Activity front = screens.peek().get();
        List<View> windows = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window != front.getWindow().getDecorView() && window.getVisibility() == View.VISIBLE
                    && activityOf(window.getContext()) == front) {
                // Adding at 0 reverses the window manager's order, so the newest, topmost window
                // comes first; hidden dialogs were left out above.
                windows.add(0, window);
            }
        }
        windows.add(front.getWindow().getDecorView());
        return windows;
    }

    private static Context activityOf(Context context) {
        // Unwraps until it reaches an Activity, or a context that is not a wrapper, which is
        // returned as it is.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private void print() {
        if (screens.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        List<View> windows = windows();
        System.out.println("== " + screens.peek().get().getClass().getSimpleName() + (windows.size() > 1 ? ", a dialog in front" : ""));
        print(windows.get(0), "  ");
        int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        // A rise in the count prints only the latest toast's text, so of two toasts in one step
        // only the second is printed.
        if (shown > toasts) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = shown;
        for (; posts < server.feedbackPosts().size(); posts++) {
            System.out.println("  the server got feedback: " + server.feedbackPosts().get(posts));
        }
    }

    /** Prints the texts, and an empty field's hint in brackets, that are on the screen. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && onScreen(view)) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(indent + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println(indent + "[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
