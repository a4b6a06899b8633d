/*
 * Checks the Room data layer from two sides. Entities saved through the training, reminder and
 * workout record DAOs must come back with their fields and derived state. A database file built by
 * hand with the version 4 schema must open through the app's holder with its reminder row intact
 * and an empty workout record table.
 */
package com.calnozo.fit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnozo.fit.db.dao.TrainingDao;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.entity.model.WorkoutRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static com.calnozo.fit.TestSupport.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Room refuses queries on the main thread, so every DAO call runs on a worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The parent ids here are the ancestor ids joined with slashes, camp1/day1 for the course and
     * camp1/day1/c1 for the action, and each read below queries by that same key.
     */
    @Test
    public void storesAndReadsBackEntities() throws Exception {
        final AppDatabase db = new AppDatabaseHolder().getDatabase();
        final TrainingDao dao = db.trainingDao();

        final TrainingCamp camp = new TrainingCamp();
        camp.setId("camp1");
        camp.setHashString("h1");
        camp.setDaysNum(2);
        final TrainingDay day = new TrainingDay();
        day.setId("day1");
        day.setTrainingCampId("camp1");
        // Adding one finished day is what makes the stored camp read back as started with a
        // finished-day count of 1, out of the two days it declares.
        camp.addFinishedDays(day);
        day.setFinished(true);
        final Course course = new Course();
        course.setId("c1");
        course.setParentId("camp1/day1");
        course.setLevel("Beginner");
        // A duration added as the number 90 reads back as the string "90", and one finish call
        // gives a finish count of 1.
        course.addTrainDuration(90);
        course.finish();
        final Action action = new Action();
        action.setId("a1");
        action.setCourseId("c1");
        action.setParentId("camp1/day1/c1");
        final Reminder reminder = new Reminder(Calendar.getInstance());
        // Only Monday is switched off; Sunday is left alone and must read back as enabled.
        reminder.setTime(7, 30);
        reminder.setDayOfWeek(Calendar.MONDAY, false);
        final WorkoutRecord record = new WorkoutRecord();
        record.setTime(1000L);
        record.setType(2);
        record.setId("c1");
        record.setDuration(60000L);
        record.setCalorie(12.5f);
        record.setFinished(true);

        // The lambda returns null only so that the saves can go through the same value-returning
        // onWorker as the reads.
        onWorker(() -> {
            dao.saveTrainingCamp(camp);
            dao.saveTrainingDay(day);
            dao.saveCourse(course);
            dao.saveAction(action);
            db.reminderDao().save(reminder);
            db.workoutRecordDao().save(record);
            return null;
        });

        TrainingCamp storedCamp = onWorker(() -> dao.getTrainingCampById("camp1"));
        assertTrue(storedCamp.isStarted());
        assertEquals(1, storedCamp.getFinishedDays());
        assertEquals("h1", storedCamp.getHashString());
        List<TrainingDay> days = onWorker(() -> dao.getTrainingDaysByCampId("camp1"));
        assertEquals(1, days.size());
        assertTrue(days.get(0).isFinished());
        List<Course> courses = onWorker(() -> dao.getCoursesByParentId("camp1/day1"));
        assertEquals("Beginner", courses.get(0).getLevel());
        assertEquals("90", courses.get(0).getTrainDuration());
        assertEquals(1, courses.get(0).getFinishCount());
        List<Action> actions = onWorker(() -> dao.getActionsByParentId("camp1/day1/c1"));
        assertEquals("a1", actions.get(0).getId());
        Reminder storedReminder = onWorker(() -> db.reminderDao().getById(reminder.getId()));
        assertEquals(7, storedReminder.getHour());
        assertEquals(30, storedReminder.getMinute());
        assertFalse(storedReminder.isDayOfWeekEnable(Calendar.MONDAY));
        assertTrue(storedReminder.isDayOfWeekEnable(Calendar.SUNDAY));
        // The record is looked up by its type, 2, not by its id.
        WorkoutRecord storedRecord = onWorker(() -> db.workoutRecordDao().getByType(2));
        assertEquals(60000L, storedRecord.getDuration());
        assertEquals(12.5f, storedRecord.getCalorie(), 0f);
    }

    @Test
    public void version4DatabaseMigratesKeepingRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Any database left by an earlier test is removed so the version 4 file is created from
        // scratch.
        context.deleteDatabase("fit_db");
        // The database folder may not exist yet, and opening a database by path does not create
        // its parent directory.
        context.getDatabasePath("fit_db").getParentFile().mkdirs();
        SQLiteDatabase v4 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("fit_db"), null);
        // These tables mirror the version 4 schema, which has no workout record table.
        v4.execSQL("CREATE TABLE `abtest_server_db` (`product_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`product_id`))");
        v4.execSQL("CREATE TABLE `training_camp` (`id` TEXT NOT NULL, `day_count` INTEGER NOT NULL, `started` INTEGER NOT NULL, `finished_days` INTEGER NOT NULL, `banner_url` TEXT, `cal_list` TEXT, `time_list` TEXT, `days_num` INTEGER NOT NULL, `module_name` TEXT, `hash` TEXT, `resource_package_url` TEXT, `resource_package_size` INTEGER NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        v4.execSQL("CREATE TABLE `training_day` (`id` TEXT NOT NULL, `training_camp_id` TEXT NOT NULL, `day_num` INTEGER NOT NULL, `is_finished` INTEGER NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `training_camp_id`))");
        v4.execSQL("CREATE TABLE `course` (`id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `version` INTEGER NOT NULL, `level_string` TEXT, `banner` TEXT, `short_introduction` TEXT, `long_introduction` TEXT, `equipment` TEXT, `finish_count` INTEGER NOT NULL, `train_duration` TEXT, `module_name` TEXT, `hash` TEXT, `resource_package_url` TEXT, `resource_package_size` INTEGER NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `parent_id`))");
        v4.execSQL("CREATE TABLE `action` (`id` TEXT NOT NULL, `english_name` TEXT, `parent_id` TEXT NOT NULL, `course_id` TEXT, `prepare_time` INTEGER NOT NULL, `youtube_url` TEXT, `video_url` TEXT, `preview_url` TEXT, `is_symmetry` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, `speech_point` TEXT, `introduction` TEXT, `speech_words` TEXT, `english_speech_words` TEXT, `per_time` REAL NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `parent_id`, `order`))");
        v4.execSQL("CREATE TABLE `reminder` (`create_time` INTEGER NOT NULL, `id` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `time` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        v4.execSQL("CREATE TABLE `main_list_module` (`name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // Reminder id 7 is stored with a time of 450, which the assertions below read back as
        // 7:30, that is 7 × 60 + 30 minutes.
        v4.execSQL("INSERT INTO `reminder` VALUES (1000, 7, 1, 450, 127)");
        // Setting the SQLite user version to 4 is what makes Room treat the file as a version 4
        // database and run its migrations when it is opened.
        v4.setVersion(4);
        v4.close();

        final AppDatabase db = new AppDatabaseHolder().getDatabase();
        Reminder kept = onWorker(() -> db.reminderDao().getById(7));
        assertEquals(7, kept.getHour());
        assertEquals(30, kept.getMinute());
        assertTrue(kept.isEnable());
        // A null result from the workout record query shows the upgraded database has that table
        // and that it starts empty.
        assertNull(onWorker(() -> db.workoutRecordDao().getByType(1)));
    }
}
