/*
 * Helpers shared by the Robolectric tests. startServer and claimServerPort put the content server
 * on port 8765, taking a file lock that spans processes first, and copyCatalogue gives a test a
 * catalogue it can change. waitFor, onWorker and awaitBackgroundWork let the test thread run the
 * main looper, worker threads and the app's background thread. The rest set the network, name the
 * launcher and started screens, and search view trees.
 */
package com.calnozo.fit;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.MainListModule;
import com.calnozo.fit.utils.ThreadUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Stream;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the content server stand-in on the app's configured port, and waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Static, so the lock, once taken, stays held until the process exits.
     */
    private static FileChannel portLock;

    /**
     * The server on the port the app's content_server_url names, serving a copy of the catalogue.
     */
    public static ContentServer startServer(File catalogue) throws IOException {
        claimServerPort();
        return ContentServer.start(8765, catalogue);
    }

    /**
     * Keeps other test processes on this machine off the server's port until this one exits, so
     * that a test that needs the server down is not answered by another's.
     */
    public static synchronized void claimServerPort() throws IOException {
        // Because of the synchronized null check, a process takes the lock once however many tests
        // call this; lock() blocks while another process holds it.
        if (portLock == null) {
            portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "fit-content-server.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            portLock.lock();
        }
    }

    public static File copyCatalogue() throws IOException {
        // A relative path, so the stubs are found only when tests run from the directory that
        // holds them.
        Path source = new File("stubs/server/catalogue").toPath();
        Path target = Files.createTempDirectory("catalogue");
        // Files.walk lists a directory before its contents, so each parent exists before its files
        // are copied. The source root maps to target itself, which already exists.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                }
            }
        }
        return target.toFile();
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 600 tries, 50 ms apart: about 30 s of wall time, each try running the main looper's due
        // work first.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check; a condition still false fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Runs the task on a worker thread, as Room's reads must, and returns its result. */
    public static <T> T onWorker(Callable<T> task) throws Exception {
        // get() blocks until the task ends and rethrows its failure wrapped in an
        // ExecutionException; each call gets a fresh single-thread executor.
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    /** Waits until what the app has queued for its background thread, such as its saves, has run. */
    public static void awaitBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // await blocks the test thread until the app's background thread has run this latch task.
        ThreadUtils.runInBackground(done::countDown);
        done.await();
    }

    /** Loads the main list through the repository, as the main screen does, and returns its modules. */
    public static List<MainListModule> loadMainList(DataRepository repository) throws Exception {
        MutableLiveData<List<MainListModule>> liveData = new MutableLiveData<>();
        repository.loadMainList(liveData);
        waitFor(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    /** Puts the device on Wi-Fi, where a package downloads without asking. */
    public static void onWifi() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The next activity the app started, which must be of the given class. */
    public static Intent nextStarted(Class<?> activity) {
        // Takes the intent off Robolectric's queue of started activities, so a second call sees
        // the next one; with none left, intent is null and the class check throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        return find(view, shown -> shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
    }

    /** The first shown view that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth first, testing a view before its children and the children in index order, so the
        // first match in that order wins; a hidden view hides its subtree.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
