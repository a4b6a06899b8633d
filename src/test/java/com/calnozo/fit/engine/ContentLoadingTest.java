package com.calnozo.fit.engine;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.engine.cache.VideoCacheManager;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.c.DownloadProgressEvent;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainListModule;
import com.calnozo.fit.utils.PathUtils;
import com.calnozo.fit.utils.ZipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Content loading through the app's DataRepository and HttpService against the server stand-in.
 * DataRepository is a process-wide singleton, so the steps share one database in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLoadingTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onProgress(DownloadProgressEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onComplete(DownloadCompleteEvent event) {
        events.add(event);
    }

    @Test
    public void loadsStoresCachesAndDownloads() throws Exception {
        File catalogue = TestSupport.copyCatalogue();
        ContentServer server = TestSupport.startServer(catalogue);
        DataRepository repository = DataRepository.getInstance();
        try {
            List<MainListModule> modules = load(repository);
            assertEquals("Popular Courses", modules.get(0).getName());
            assertEquals(2, modules.get(0).getCourseList().size());
            assertEquals("tc_starter", modules.get(1).getTrainingCampList().get(0).getId());
            assertEquals(2, onWorker(repository::getAllCourses).size());
            assertEquals(1, onWorker(repository::getAllTrainingCamps).size());

            // A changed hash replaces the stored course; an unchanged one keeps the stored row.
            File mainList = new File(catalogue, "mainlist.json");
            String json = new String(Files.readAllBytes(mainList.toPath()), StandardCharsets.UTF_8);
            json = json.replace("\"Full Body Warm-up\"", "\"Warm-up 2\"").replace("c_full_body_warmup-v1", "c_full_body_warmup-v2")
                    .replace("\"Core Basics\"", "\"Core 2\"");
            Files.write(mainList.toPath(), json.getBytes(StandardCharsets.UTF_8));
            server.stop();
            server = TestSupport.startServer(catalogue);
            load(repository);
            assertEquals("Warm-up 2", onWorker(() -> repository.getCourseById("c_full_body_warmup")).getName());
            assertEquals("Core Basics", onWorker(() -> repository.getCourseById("c_core_basics")).getName());

            // fetchCourse then saveCourse stores the actions under the course's key.
            List<Course> fetched = new ArrayList<>();
            repository.fetchCourse("c_core_basics").subscribe(fetched::add);
            TestSupport.waitFor(() -> !fetched.isEmpty());
            fetched.get(0).setParentId("");
            repository.saveCourse(fetched.get(0));
            LiveData<List<Action>> actions = repository.getActionsLiveData("/c_core_basics");
            actions.observeForever(list -> { });
            TestSupport.waitFor(() -> actions.getValue() != null && actions.getValue().size() == 2);

            // A resource package download reports progress and completion, and unpacks.
            EventBus.getDefault().register(this);
            String zip = RuntimeEnvironment.getApplication().getCacheDir() + "/c_core_basics";
            VideoCacheManager.getInstance().download("http://127.0.0.1:8765/package/c_core_basics.zip", zip);
            TestSupport.waitFor(() -> !events.isEmpty() && events.get(events.size() - 1) instanceof DownloadCompleteEvent);
            assertTrue(events.get(0) instanceof DownloadProgressEvent);
            ZipUtils.unzip(zip, PathUtils.getResourceDir());
            assertTrue(new File(PathUtils.getActionVideoPath("a_plank")).exists());
        } finally {
            server.stop();
        }
        // With the server down the cached rows are delivered.
        List<MainListModule> cached = load(repository);
        assertEquals(2, cached.size());
        assertFalse(cached.get(0).getCourseList().isEmpty());
    }

    private static List<MainListModule> load(DataRepository repository) throws Exception {
        MutableLiveData<List<MainListModule>> liveData = new MutableLiveData<>();
        repository.loadMainList(liveData);
        TestSupport.waitFor(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    private static <T> T onWorker(Callable<T> task) throws Exception {
        return Executors.newSingleThreadExecutor().submit(task).get();
    }
}
