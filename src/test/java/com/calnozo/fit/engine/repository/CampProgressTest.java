/*
 * Checks that a training camp's progress, its started flag and finished-day count, survives
 * reloads of the main list from a local content server. Before saving real progress it saves a
 * copy whose only day has no course list, and then expects the real save to show within three
 * seconds. It then reloads once unchanged and once with the camp's v1 marker turned into v2, and
 * each time both the listed camp and the one read by id must still carry the progress.
 */
package com.calnozo.fit.engine.repository;


import com.calnozo.fit.TestSupport;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A camp's saved progress through later loads of the main list. */
@RunWith(RobolectricTestRunner.class)
public class CampProgressTest {

    @Test
    public void progressSurvivesMainListLoads() throws Exception {
        File catalogue = TestSupport.copyCatalogue();
        ContentServer server = TestSupport.startServer(catalogue);
        DataRepository repository = DataRepository.getInstance();
        try {
            load(repository);
            TrainingCamp stored = TestSupport.onWorker(() -> repository.getTrainingCampById("tc_starter"));
            // A day without its course list fails that save, which leaves the database free at once for the next.
            TrainingCamp noCourses = TestSupport.onWorker(() -> repository.getTrainingCampById("tc_starter"));
            noCourses.setTrainingDayList(Collections.singletonList(new TrainingDay()));
            repository.saveTrainingCamp(noCourses);
            stored.setStarted(true);
            stored.setFinishedDays(1);
            // The clock starts before the good save, so the 3000 ms bound covers both the save and
            // the polling until a fresh read shows one finished day.
            long start = System.currentTimeMillis();
            repository.saveTrainingCamp(stored);
            TestSupport.waitFor(() -> TestSupport.onWorker(() -> repository.getTrainingCampById("tc_starter")).getFinishedDays() == 1);
            assertTrue(System.currentTimeMillis() - start < 3000);

            // The same hash: the stored row stays, and the listed camp carries its progress.
            assertProgress(load(repository));
            assertProgress(TestSupport.onWorker(() -> repository.getTrainingCampById("tc_starter")));

            // A new hash replaces the row but keeps the progress.
            File mainList = new File(catalogue, "mainlist.json");
            // Every "tc_starter-v1" in the file becomes v2, which the test treats as the camp's
            // changed hash.
            String json = new String(Files.readAllBytes(mainList.toPath()), StandardCharsets.UTF_8);
            Files.write(mainList.toPath(), json.replace("tc_starter-v1", "tc_starter-v2").getBytes(StandardCharsets.UTF_8));
            // The server restarts on the edited catalogue, and server is reassigned so that
            // finally stops the one still running.
            server.stop();
            server = TestSupport.startServer(catalogue);
            assertProgress(load(repository));
            assertProgress(TestSupport.onWorker(() -> repository.getTrainingCampById("tc_starter")));
        } finally {
            server.stop();
        }
    }

    private static void assertProgress(TrainingCamp camp) {
        assertTrue(camp.isStarted());
        assertEquals(1, camp.getFinishedDays());
    }

    /**
     * The camp is expected first in the training camp list of the main list's second entry, index
     * 1.
     */
    private static TrainingCamp load(DataRepository repository) throws Exception {
        return TestSupport.loadMainList(repository).get(1).getTrainingCampList().get(0);
    }
}
