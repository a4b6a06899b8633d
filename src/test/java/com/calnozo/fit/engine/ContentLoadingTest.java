/*
 * Drives the main-list load end to end. A copied catalogue is served, and the repository loads and
 * stores its modules, courses and camps. The test then edits the served mainlist.json between
 * reloads to check hash-based replacement of stored courses, storage of actions after a course
 * fetch, and fallback to the stored list when a save fails. The server is restarted after each
 * edit, and the last instance is stopped in the finally block.
 */
package com.calnozo.fit.engine;

import android.arch.lifecycle.LiveData;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainListModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;

/**
 * Content loading through the app's DataRepository and HttpService against the server stand-in.
 * DataRepository is a process-wide singleton, so the steps share one database in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLoadingTest {

    @Test
    public void loadsAndStores() throws Exception {
        // The copied catalogue is the one the test rewrites between loads.
        File catalogue = TestSupport.copyCatalogue();
        ContentServer server = TestSupport.startServer(catalogue);
        DataRepository repository = DataRepository.getInstance();
        try {
            List<MainListModule> modules = TestSupport.loadMainList(repository);
            assertEquals("Popular Courses", modules.get(0).getName());
            assertEquals(2, modules.get(0).getCourseList().size());
            assertEquals("tc_starter", modules.get(1).getTrainingCampList().get(0).getId());
            // Loading also stores what it read: the two listed courses and the one camp.
            assertEquals(2, TestSupport.onWorker(repository::getAllCourses).size());
            assertEquals(1, TestSupport.onWorker(repository::getAllTrainingCamps).size());

            // A changed hash replaces the stored course; an unchanged one keeps the stored row.
            File mainList = new File(catalogue, "mainlist.json");
            String json = new String(Files.readAllBytes(mainList.toPath()), StandardCharsets.UTF_8);
            // Only the warm-up's hash changes, so Core Basics is renamed in the file but must keep
            // its old stored name.
            json = json.replace("\"Full Body Warm-up\"", "\"Warm-up 2\"").replace("c_full_body_warmup-v1", "c_full_body_warmup-v2")
                    .replace("\"Core Basics\"", "\"Core 2\"");
            Files.write(mainList.toPath(), json.getBytes(StandardCharsets.UTF_8));
            server.stop();
            server = TestSupport.startServer(catalogue);
            TestSupport.loadMainList(repository);
            assertEquals("Warm-up 2", TestSupport.onWorker(() -> repository.getCourseById("c_full_body_warmup")).getName());
            assertEquals("Core Basics", TestSupport.onWorker(() -> repository.getCourseById("c_core_basics")).getName());

            // fetchCourse then saveCourse stores the actions under the course's key.
            List<Course> fetched = new ArrayList<>();
            repository.fetchCourse("c_core_basics").subscribe(fetched::add);
            TestSupport.waitFor(() -> !fetched.isEmpty());
            // With an empty parent id the actions are stored under "/c_core_basics", that is the
            // parent id, a slash and the course id, which is the key read back below.
            fetched.get(0).setParentId("");
            repository.saveCourse(fetched.get(0));
            LiveData<List<Action>> actions = repository.getActionsLiveData("/c_core_basics");
            // A LiveData does its active-state work only while it has an active observer, so an
            // empty observer is attached before polling its value.
            actions.observeForever(list -> { });
            TestSupport.waitFor(() -> actions.getValue() != null && actions.getValue().size() == 2);

            // A list without modules fails its save, which is rolled back: the cached list is served.
            Files.write(mainList.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            server.stop();
            server = TestSupport.startServer(catalogue);
            // The count of 2 is the modules stored by the earlier loads.
            assertEquals(2, TestSupport.loadMainList(repository).size());
        } finally {
            // server holds the last instance started, so this stops the one still running.
            server.stop();
        }
    }
}
