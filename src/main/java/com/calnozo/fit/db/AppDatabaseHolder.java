/*
 * Builds and holds the app's Room database, named fit_db, together with the migrations that bring
 * an older on-disk database up to the current schema. Each Migration object covers one version
 * step, and Room chains them in order. A version 1 database therefore runs 1 to 2, 2 to 3, 3 to 4
 * and 4 to 5 in turn. The constructor creates the database once, and callers reach it through
 * getDatabase.
 */
package com.calnozo.fit.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;

import com.calnozo.fit.SportApp;

public class AppDatabaseHolder {
    /**
     * Assigned only in the constructor, so every getDatabase call returns the same instance.
     */
    private AppDatabase database;

    /**
     * Version 1 to 2 adds per_time to action. SQLite lets ALTER TABLE ADD COLUMN add a NOT NULL
     * column only when it has a non-null default, so existing rows get 0.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'action' add 'per_time' REAL NOT NULL DEFAULT 0");
        }
    };

    // Rebuilds the tables with the new schema; the old action rows are not copied over.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // main_list_module is created fresh with name as its primary key, so a second row with
            // the same name conflicts on that key.
            database.execSQL("CREATE TABLE `main_list_module` (`name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`name`))");

            // These ALTERs add to the old training_camp the columns that the copy below selects,
            // so the INSERT ... SELECT can read them. Existing rows take the stated defaults, or
            // NULL for module_name.
            database.execSQL("ALTER TABLE 'training_camp' add 'resource_package_url' TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE 'training_camp' add 'resource_package_size' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'training_camp' add 'module_name' TEXT");
            database.execSQL("ALTER TABLE 'training_camp' add 'hash' TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE 'training_camp' add 'days_num' TEXT DEFAULT 0");

            // SQLite's ALTER TABLE cannot change column types, constraints or keys, so the table
            // is rebuilt: create a temp table in the target shape, copy the rows, drop the old
            // table, then rename the temp table into its place.
            database.execSQL("CREATE TABLE `training_camp_temp` (`id` TEXT NOT NULL, `day_count` INTEGER NOT NULL, `started` INTEGER NOT NULL, `finished_days` INTEGER NOT NULL, `banner_url` TEXT, `cal_list` TEXT, `time_list` TEXT, `days_num` INTEGER NOT NULL, `module_name` TEXT, `hash` TEXT, `resource_package_url` TEXT, `resource_package_size` INTEGER NOT NULL, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("INSERT INTO `training_camp_temp` (`id`,`day_count`,`started`,`finished_days`,`banner_url`,`cal_list`,`time_list`,`days_num`,`module_name`,`hash`,`resource_package_url`,`resource_package_size`,`order`,`name`,`total_time`,`kcal`) SELECT `id`,`day_count`,`started`,`finished_days`,`banner_url`,`cal_list`,`time_list`,`days_num`,`module_name`,`hash`,`resource_package_url`,`resource_package_size`,`order`,`name`,`total_time`,`kcal` FROM `training_camp`");
            // The drop must come after the copy and before the rename, because the rename needs
            // the name training_camp to be free.
            database.execSQL("DROP TABLE `training_camp`");
            database.execSQL("ALTER TABLE `training_camp_temp` RENAME TO `training_camp`");

            // training_day is rebuilt the same way and ends with a composite key of id and
            // training_camp_id, so the same day id may appear once per camp.
            database.execSQL("CREATE TABLE `training_day_temp` (`id` TEXT NOT NULL, `training_camp_id` TEXT NOT NULL, `day_num` INTEGER NOT NULL, `is_finished` INTEGER NOT NULL, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `training_camp_id`))");
            database.execSQL("INSERT INTO `training_day_temp` (`id`,`training_camp_id`,`day_num`,`is_finished`,`order`,`name`,`total_time`,`kcal`) SELECT `id`,`training_camp_id`,`day_num`,`is_finished`,`order`,`name`,`total_time`,`kcal` FROM `training_day`");
            database.execSQL("DROP TABLE `training_day`");
            database.execSQL("ALTER TABLE `training_day_temp` RENAME TO `training_day`");

            // As with training_camp, these ALTERs add columns that the course copy below selects.
            database.execSQL("ALTER TABLE 'course' add 'resource_package_size' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'course' add 'module_name' TEXT");
            database.execSQL("ALTER TABLE 'course' add 'hash' TEXT DEFAULT ''");

            // course ends with a composite key of id and parent_id, and it follows the same
            // create, copy, drop and rename order as the tables above.
            database.execSQL("CREATE TABLE `course_temp` (`id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `version` INTEGER NOT NULL, `level_string` TEXT, `banner` TEXT, `short_introduction` TEXT, `long_introduction` TEXT, `equipment` TEXT, `finish_count` INTEGER NOT NULL, `train_duration` TEXT, `module_name` TEXT, `hash` TEXT, `resource_package_url` TEXT, `resource_package_size` INTEGER NOT NULL, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `parent_id`))");
            database.execSQL("INSERT INTO `course_temp` (`id`,`parent_id`,`version`,`level_string`,`banner`,`short_introduction`,`long_introduction`,`equipment`,`finish_count`,`train_duration`,`module_name`,`hash`,`resource_package_url`,`resource_package_size`,`order`,`name`,`total_time`,`kcal`) SELECT `id`,`parent_id`,`version`,`level_string`,`banner`,`short_introduction`,`long_introduction`,`equipment`,`finish_count`,`train_duration`,`module_name`,`hash`,`resource_package_url`,`resource_package_size`,`order`,`name`,`total_time`,`kcal` FROM `course`");
            database.execSQL("DROP TABLE `course`");
            database.execSQL("ALTER TABLE `course_temp` RENAME TO `course`");

            // action keys on id, parent_id and order together, so one action id can appear several
            // times under the same parent at different positions.
            database.execSQL("CREATE TABLE `action_temp` (`id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `course_id` TEXT, `prepare_time` INTEGER NOT NULL, `youtube_url` TEXT, `video_url` TEXT, `preview_url` TEXT, `is_symmetry` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, `speech_point` TEXT, `introduction` TEXT, `speech_words` TEXT, `per_time` REAL NOT NULL, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `parent_id`, `order`))");
            database.execSQL("DROP TABLE `action`");
            database.execSQL("ALTER TABLE `action_temp` RENAME TO `action`");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows already present in action read 'en' as their language and empty strings for the
            // English name and speech words.
            database.execSQL("ALTER TABLE 'action' add 'language' TEXT DEFAULT 'en'");
            database.execSQL("ALTER TABLE 'action' add 'english_name' TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE 'action' add 'english_speech_words' TEXT DEFAULT ''");

            // The same language column, defaulting to 'en', is added to training_day,
            // training_camp and course.
            database.execSQL("ALTER TABLE 'training_day' add 'language' TEXT DEFAULT 'en'");
            database.execSQL("ALTER TABLE 'training_camp' add 'language' TEXT DEFAULT 'en'");
            database.execSQL("ALTER TABLE 'course' add 'language' TEXT DEFAULT 'en'");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Version 4 to 5 only creates workout_record. It keys on time, so two records saved
            // with the same time value share one row.
            database.execSQL("CREATE TABLE `workout_record` (`time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `kcal` REAL NOT NULL, `finished` INTEGER NOT NULL, PRIMARY KEY(`time`))");
        }
    };

    public AppDatabaseHolder() {
        // build() does not open the file; Room opens it on first access, and that is when any
        // needed migrations run. No destructive fallback is set, so a stored version with no
        // migration path makes opening fail rather than recreating the database.
        database = Room.databaseBuilder(SportApp.getAppContext(), AppDatabase.class, "fit_db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                .build();
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
