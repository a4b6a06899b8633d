/*
 * Stores and reads training camps, training days, courses, actions and main list modules through
 * one RoomDatabase. The constructor builds an insertion and a deletion adapter per entity; each
 * save or delete method wraps exactly one adapter call in a transaction. Each getter acquires a
 * pooled statement, binds its argument, runs the query and copies every column, looked up by name,
 * into a new entity through its setters. The three LiveData getters wrap the same mapping in a
 * ComputableLiveData that watches one table and reruns the bound query after writes to it. Lookups
 * by parent only find rows saved with the matching parent_id or training_camp_id.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainListModule;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * TrainingDao backed by Room over five tables: training_camp, course, training_day, action and
 * main_list_module. Every write runs in its own transaction, and every insert replaces an existing
 * row on a key clash. Plain queries run on the calling thread and close their cursor before
 * returning. The LiveData queries keep their statement until the LiveData is garbage collected.
 */
public class TrainingDao_Impl implements TrainingDao {

    /**
     * All queries and transactions go through this database; every adapter below is built against
     * the same instance.
     */
    private final RoomDatabase __db;
    /**
     * Each insertion adapter pairs an INSERT OR REPLACE statement with the mapping from entity
     * getters to bind positions.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTrainingCamp;
    /**
     * Used only by saveCourse; its bind fills 19 course columns.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCourse;
    /**
     * Used only by saveTrainingDay; its bind writes the training_camp_id that
     * getTrainingDaysByCampId filters on.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTrainingDay;
    /**
     * Used only by saveAction; its bind writes 20 columns, among them the parent_id and order that
     * the action deletion key also uses.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAction;
    /**
     * Used only by saveMainListModule; binds name and order.
     */
    private final EntityInsertionAdapter __insertionAdapterOfMainListModule;
    /**
     * Deletion adapters match rows on key columns only. A few of them use more than one column, as
     * their WHERE clauses show.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrainingCamp;
    /**
     * Used only by deleteCourse; matches on id and parent_id.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCourse;
    /**
     * Used only by deleteTrainingDays, through handleMultiple.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrainingDay;
    /**
     * Used only by deleteActions, through handleMultiple; matches on id, parent_id and order.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAction;
    /**
     * Used only by deleteMainListModules; matches on name.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMainListModule;

    /**
     * Builds one insertion and one deletion adapter per table up front. Each adapter reuses its
     * compiled statement across calls, so the adapters live as long as this DAO.
     */
    public TrainingDao_Impl(RoomDatabase __db) {
        // Assigned first because every adapter constructor below takes the database.
        this.__db = __db;
        // createQuery supplies the statement text and bind fills it for one camp on each insert
        // call.
        this.__insertionAdapterOfTrainingCamp = new EntityInsertionAdapter<TrainingCamp>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any row that clashes on a unique or primary key and
                // then inserts this one, so every column is overwritten from the object. Saving a
                // camp built with default started or finished_days values resets whatever progress
                // the stored row held.
                return "INSERT OR REPLACE INTO `training_camp`(`id`,`day_count`,`started`,`finished_days`,`banner_url`,`cal_list`,`time_list`,`days_num`,`module_name`,`hash`,`resource_package_url`,`resource_package_size`,`language`,`order`,`name`,`total_time`,`kcal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 17 follow the column list in createQuery exactly. Adding or moving a
            // column means changing the list, the placeholder count and every later bind index
            // together; otherwise values land in the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement statement, TrainingCamp value) {
                // A null id is written as SQL NULL rather than an empty string. Whether the row is
                // then accepted depends on the table's constraints.
                if (value.getId() == null) {
                    // A null id becomes NULL in the id column at position 1.
                    statement.bindNull(1);
                } else {
                    // Otherwise the id is bound as text at position 1.
                    statement.bindString(1, value.getId());
                }
                // day_count at position 2 comes from getDayCount; readers restore it with getInt.
                statement.bindLong(2, value.getDayCount());
                final int _tmp;
                // SQLite has no boolean type, so started is stored as 1 for true and 0 for false.
                // Readers treat any nonzero value as true.
                _tmp = value.isStarted() ? 1 : 0;
                // _tmp holds the 1 or 0 computed above, so a started camp writes 1 at position 3.
                statement.bindLong(3, _tmp);
                // finished_days at position 4 is written as given; nothing here compares it with
                // day_count.
                statement.bindLong(4, value.getFinishedDays());
                // Each nullable text field from here on follows one rule: null becomes SQL NULL,
                // anything else is bound as text, and readers turn NULL back into null. banner_url
                // sits at position 5.
                if (value.getBannerUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getBannerUrl());
                }
                // cal_list at position 6 is stored as one string; nothing here splits or checks
                // its contents.
                if (value.getCalList() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getCalList());
                }
                // time_list at position 7 is kept as a single string in the same way.
                if (value.getTimeList() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getTimeList());
                }
                // days_num at position 8 is a separate column from day_count; both are written as
                // given.
                statement.bindLong(8, value.getDaysNum());
                // module_name at position 9 is what getTrainingCampsByModuleName compares against.
                if (value.getModuleName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getModuleName());
                }
                // getHashString fills the hash column at position 10; readers pass it back through
                // setHashString.
                if (value.getHashString() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getHashString());
                }
                // resource_package_url at position 11 follows the same null rule.
                if (value.getResourcePackageUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getResourcePackageUrl());
                }
                // Written as a 64-bit integer, but every reader here takes it back with getInt.
                // Only values within int range, up to 2147483647, come back unchanged.
                statement.bindLong(12, value.getResourcePackageSize());
                // language at position 13 is stored per row as text.
                if (value.getLanguage() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getLanguage());
                }
                // order at position 14 drives the ORDER BY of getAllTrainingCamps and
                // getTrainingCampsByModuleName; for example camps saved with order 3, 1 and 2 are
                // listed as 1, 2, 3.
                statement.bindLong(14, value.getOrder());
                // name at position 15 follows the same null rule.
                if (value.getName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getName());
                }
                // Written as a double, but readers use getFloat. A value needing more precision
                // than a float keeps only float precision on the way back.
                statement.bindDouble(16, value.getTotalTime());
                // getCalorie fills the kcal column at position 17; readers take it back with
                // getInt.
                statement.bindLong(17, value.getCalorie());
            }
        };
        // The course adapter, used only by saveCourse.
        this.__insertionAdapterOfCourse = new EntityInsertionAdapter<Course>(__db) {
            @Override
            public String createQuery() {
                // Course rows are also replaced whole on a key clash. A course object whose
                // version or finish_count was never set writes that default over the stored value.
                return "INSERT OR REPLACE INTO `course`(`id`,`parent_id`,`version`,`level_string`,`banner`,`short_introduction`,`long_introduction`,`equipment`,`finish_count`,`train_duration`,`module_name`,`hash`,`resource_package_url`,`resource_package_size`,`language`,`order`,`name`,`total_time`,`kcal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 19 mirror the column list in createQuery. getLevel fills
            // level_string and getBannerUrl fills banner, so here property and column names
            // differ.
            @Override
            public void bind(SupportSQLiteStatement statement, Course value) {
                // id at position 1; NULL when absent.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // parent_id at position 2 links the course to its parent; getCoursesByParentId,
                // its LiveData form and deleteCourse all match on it.
                if (value.getParentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getParentId());
                }
                // version at position 3, written as an integer.
                statement.bindLong(3, value.getVersion());
                // getLevel fills level_string at position 4; readers pass it back through
                // setLevel.
                if (value.getLevel() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLevel());
                }
                // getBannerUrl fills the column named banner at position 5, while the camp table
                // uses banner_url for its banner.
                if (value.getBannerUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getBannerUrl());
                }
                // short_introduction at 6 and long_introduction at 7 both follow the null rule.
                if (value.getShortIntroduction() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getShortIntroduction());
                }
                if (value.getLongIntroduction() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLongIntroduction());
                }
                // equipment at position 8 is a single string.
                if (value.getEquipment() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getEquipment());
                }
                // finish_count at position 9, written as an integer.
                statement.bindLong(9, value.getFinishCount());
                // train_duration at position 10 is text, unlike total_time, which is stored as a
                // number.
                if (value.getTrainDuration() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getTrainDuration());
                }
                // module_name at position 11 is what getCoursesByModuleName compares exactly.
                if (value.getModuleName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getModuleName());
                }
                // hash at position 12 from getHashString.
                if (value.getHashString() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getHashString());
                }
                // resource_package_url at position 13.
                if (value.getResourcePackageUrl() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getResourcePackageUrl());
                }
                // Same range rule as on training_camp: readers use getInt, so the size must fit in
                // an int.
                statement.bindLong(14, value.getResourcePackageSize());
                // language at position 15.
                if (value.getLanguage() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getLanguage());
                }
                // order at position 16 sets the sort in every course list query.
                statement.bindLong(16, value.getOrder());
                // name at position 17.
                if (value.getName() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getName());
                }
                // total_time at position 18, written as a double and read back with getFloat.
                statement.bindDouble(18, value.getTotalTime());
                // kcal at position 19 from getCalorie.
                statement.bindLong(19, value.getCalorie());
            }
        };
        // The day adapter, used only by saveTrainingDay.
        this.__insertionAdapterOfTrainingDay = new EntityInsertionAdapter<TrainingDay>(__db) {
            @Override
            public String createQuery() {
                // A replaced training day takes is_finished from the object being saved, so a day
                // rebuilt from fresh data loses its finished flag unless the caller carries it
                // over.
                return "INSERT OR REPLACE INTO `training_day`(`id`,`training_camp_id`,`day_num`,`is_finished`,`language`,`order`,`name`,`total_time`,`kcal`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 9 mirror the column list above; is_finished is written as 1 or 0.
            @Override
            public void bind(SupportSQLiteStatement statement, TrainingDay value) {
                // id at position 1.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // training_camp_id at position 2 ties a day to its camp; getTrainingDaysByCampId
                // and the day deletion both match on it.
                if (value.getTrainingCampId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTrainingCampId());
                }
                // day_num at position 3 is written but never used for sorting here.
                statement.bindLong(3, value.getDayNum());
                final int _tmp;
                // Same 1/0 encoding as started on training_camp.
                _tmp = value.isFinished() ? 1 : 0;
                // 1 for a finished day, 0 otherwise.
                statement.bindLong(4, _tmp);
                // language at position 5.
                if (value.getLanguage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLanguage());
                }
                // order at position 6 decides the listing order of a camp's days.
                statement.bindLong(6, value.getOrder());
                // name at position 7.
                if (value.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getName());
                }
                // total_time at position 8, written as a double.
                statement.bindDouble(8, value.getTotalTime());
                // kcal at position 9.
                statement.bindLong(9, value.getCalorie());
            }
        };
        // The action adapter, used only by saveAction.
        this.__insertionAdapterOfAction = new EntityInsertionAdapter<Action>(__db) {
            @Override
            public String createQuery() {
                // Replaces the whole action row on a key clash. The 20 placeholders must stay in
                // step with the column list and with the bind positions below.
                return "INSERT OR REPLACE INTO `action`(`id`,`english_name`,`parent_id`,`course_id`,`prepare_time`,`youtube_url`,`video_url`,`preview_url`,`is_symmetry`,`action_type`,`speech_point`,`introduction`,`speech_words`,`english_speech_words`,`per_time`,`language`,`order`,`name`,`total_time`,`kcal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 20 mirror the column list. getIsSymmetry and getActionType are
            // written as plain integers with no 0/1 mapping.
            @Override
            public void bind(SupportSQLiteStatement statement, Action value) {
                // id at position 1; the deletion key combines it with parent_id and order.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // english_name at position 2.
                if (value.getEnglishName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getEnglishName());
                }
                // parent_id at position 3 is what getActionsByParentId and its LiveData form
                // filter on.
                if (value.getParentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getParentId());
                }
                // course_id at position 4 is stored separately from parent_id; no query here
                // filters on it.
                if (value.getCourseId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCourseId());
                }
                // prepare_time at position 5 as returned by getPrepareTime; TrainActivity
                // multiplies this value by 1000 to get its rest timer in milliseconds.
                statement.bindLong(5, value.getPrepareTime());
                // youtube_url, video_url and preview_url at positions 6 to 8 each follow the null
                // rule.
                if (value.getYoutubeUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getYoutubeUrl());
                }
                if (value.getVideoUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getVideoUrl());
                }
                if (value.getPreviewUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPreviewUrl());
                }
                // is_symmetry at position 9.
                statement.bindLong(9, value.getIsSymmetry());
                // action_type at position 10.
                statement.bindLong(10, value.getActionType());
                // speech_point at position 11.
                if (value.getSpeechPoint() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSpeechPoint());
                }
                // introduction at position 12.
                if (value.getIntroduction() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getIntroduction());
                }
                // speech_words at 13 and english_speech_words at 14 are stored as separate text
                // columns.
                if (value.getSpeechWords() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getSpeechWords());
                }
                if (value.getEnglishSpeechWords() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getEnglishSpeechWords());
                }
                // per_time is also written as a double and read back with getFloat.
                statement.bindDouble(15, value.getPerTime());
                if (value.getLanguage() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getLanguage());
                }
                // order at position 17 also feeds the ORDER BY of both action queries.
                statement.bindLong(17, value.getOrder());
                // name at position 18.
                if (value.getName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getName());
                }
                // total_time at position 19, written as a double.
                statement.bindDouble(19, value.getTotalTime());
                // kcal at position 20.
                statement.bindLong(20, value.getCalorie());
            }
        };
        // The module adapter, used only by saveMainListModule.
        this.__insertionAdapterOfMainListModule = new EntityInsertionAdapter<MainListModule>(__db) {
            @Override
            public String createQuery() {
                // Both columns come from the object, so replacing a module by name also overwrites
                // its order.
                return "INSERT OR REPLACE INTO `main_list_module`(`name`,`order`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MainListModule value) {
                // A null name is bound as NULL at position 1.
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                // order at position 2 sets the module's place in getAllMainListModules.
                statement.bindLong(2, value.getOrder());
            }
        };
        // The camp deletion adapter, used only by deleteTrainingCamp.
        this.__deletionAdapterOfTrainingCamp = new EntityDeletionOrUpdateAdapter<TrainingCamp>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone; the other fields of the passed camp play no part, so an
                // object carrying just the right id is enough.
                return "DELETE FROM `training_camp` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TrainingCamp value) {
                // A null id binds NULL, and id = NULL matches no row, so such a camp deletes
                // nothing.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }
        };
        // The course deletion adapter, used only by deleteCourse.
        this.__deletionAdapterOfCourse = new EntityDeletionOrUpdateAdapter<Course>(__db) {
            @Override
            public String createQuery() {
                // A course row is deleted only when both id and parent_id match. The same id under
                // another parent survives, and a course whose parentId changed after it was read
                // deletes nothing.
                return "DELETE FROM `course` WHERE `id` = ? AND `parent_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Course value) {
                // id at position 1; a null id matches no row.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // A null parentId is bound as NULL, and `parent_id = NULL` is never true in SQL.
                // Deleting a course with a null parent id therefore removes nothing, not even a
                // row whose parent_id is NULL.
                if (value.getParentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getParentId());
                }
            }
        };
        // The day deletion adapter, used only by deleteTrainingDays.
        this.__deletionAdapterOfTrainingDay = new EntityDeletionOrUpdateAdapter<TrainingDay>(__db) {
            @Override
            public String createQuery() {
                // Both id and training_camp_id must match. A day passed with a different camp id
                // removes no row.
                return "DELETE FROM `training_day` WHERE `id` = ? AND `training_camp_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TrainingDay value) {
                // A null day id matches no row either.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // Same NULL rule: a day with a null camp id matches no row and is skipped.
                if (value.getTrainingCampId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTrainingCampId());
                }
            }
        };
        // The action deletion adapter, used only by deleteActions.
        this.__deletionAdapterOfAction = new EntityDeletionOrUpdateAdapter<Action>(__db) {
            @Override
            public String createQuery() {
                // id, parent_id and order must all match. The same action id listed at several
                // positions under one parent is therefore removed one position at a time, and an
                // action whose order changed since it was read deletes nothing.
                return "DELETE FROM `action` WHERE `id` = ? AND `parent_id` = ? AND `order` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Action value) {
                // A null action id matches no row.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // A null parentId makes this action match no row, whatever its id and order.
                if (value.getParentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getParentId());
                }
                // order is bound as an integer at position 3; deleting action "a1" under parent
                // "p1" with order 2 removes only the row stored with order 2.
                statement.bindLong(3, value.getOrder());
            }
        };
        // The module deletion adapter, used only by deleteMainListModules.
        this.__deletionAdapterOfMainListModule = new EntityDeletionOrUpdateAdapter<MainListModule>(__db) {
            @Override
            public String createQuery() {
                // Modules are removed by name alone; order plays no part.
                return "DELETE FROM `main_list_module` WHERE `name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MainListModule value) {
                // A null name matches no row.
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
            }
        };
    }

    /**
     * Inserts or replaces one camp. bind reads the camp's fields directly, so a null camp throws
     * NullPointerException before anything is written, and the transaction rolls back.
     */
    @Override
    public void saveTrainingCamp(final TrainingCamp camp) {
        // The single insert runs in its own transaction. If this method is called inside a
        // caller's transaction, the two nest and the outer one decides the final commit.
        __db.beginTransaction();
        try {
            // insert binds the camp through the adapter built in the constructor and runs its
            // INSERT OR REPLACE.
            __insertionAdapterOfTrainingCamp.insert(camp);
            // Must come after the insert and before endTransaction. Without it, endTransaction
            // rolls the insert back even when nothing failed.
            __db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always ends, on success or on an exception. A
            // transaction left open would hold the database for other writers.
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one course; a null course throws inside bind and nothing is written.
     */
    @Override
    public void saveCourse(final Course course) {
        // Same begin, mark successful, end sequence as saveTrainingCamp.
        __db.beginTransaction();
        try {
            // All 19 course columns come from the object.
            __insertionAdapterOfCourse.insert(course);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one day under the same replace rule. A null day throws before any write.
     */
    @Override
    public void saveTrainingDay(final TrainingDay trainingDay) {
        __db.beginTransaction();
        try {
            // All 9 day columns come from the object, is_finished included.
            __insertionAdapterOfTrainingDay.insert(trainingDay);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one action; the whole row is taken from the object.
     */
    @Override
    public void saveAction(final Action action) {
        __db.beginTransaction();
        try {
            // All 20 action columns come from the object.
            __insertionAdapterOfAction.insert(action);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one module by its key; a null module throws before any write.
     */
    @Override
    public void saveMainListModule(final MainListModule mainListModule) {
        __db.beginTransaction();
        try {
            // Both name and order come from the object.
            __insertionAdapterOfMainListModule.insert(mainListModule);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the single camp matched by id. This method issues no delete against training_day or
     * course.
     */
    @Override
    public void deleteTrainingCamp(final TrainingCamp camp) {
        __db.beginTransaction();
        try {
            // A camp whose id matches no row leaves the table unchanged and still commits.
            __deletionAdapterOfTrainingCamp.handle(camp);
            // Reached only when handle did not throw.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes only the course row matched by id and parent_id; this method issues no delete
     * against action.
     */
    @Override
    public void deleteCourse(final Course course) {
        __db.beginTransaction();
        try {
            // handle runs one DELETE with this course's id and parent id.
            __deletionAdapterOfCourse.handle(course);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes all listed days in one transaction. Either every matching row goes or, if one delete
     * throws, none do.
     */
    @Override
    public void deleteTrainingDays(final List<TrainingDay> trainingDays) {
        __db.beginTransaction();
        try {
            // An empty list commits with no change, and days that match no row are skipped without
            // error.
            __deletionAdapterOfTrainingDay.handleMultiple(trainingDays);
            // Marks success only after every delete in the list has run.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The same all-or-nothing batch as deleteTrainingDays, keyed per action on id, parent_id and
     * order.
     */
    @Override
    public void deleteActions(final List<Action> actions) {
        __db.beginTransaction();
        try {
            // Each action is matched on its own id, parent_id and order; three actions give three
            // DELETE runs inside one transaction.
            __deletionAdapterOfAction.handleMultiple(actions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All modules in the list are removed together or not at all; names that are not stored change
     * nothing.
     */
    @Override
    public void deleteMainListModules(final List<MainListModule> mainListModules) {
        __db.beginTransaction();
        try {
            // Each module is deleted by name in turn, inside the one transaction.
            __deletionAdapterOfMainListModule.handleMultiple(mainListModules);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Lists every camp sorted by order, on the calling thread. The cursor is fully read and closed
     * before the list is returned.
     */
    @Override
    public List<TrainingCamp> getAllTrainingCamps() {
        // SQLite table names are case-insensitive, so TRAINING_CAMP names the same table as the
        // training_camp used by the insert and delete statements.
        final String _sql = "SELECT * FROM TRAINING_CAMP ORDER BY `order` ASC";
        // The statement comes from a shared pool, and the 0 must equal the number of ?
        // placeholders in _sql. It has to be released once the cursor is done, which the finally
        // block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs on the calling thread; the method does not return until the cursor has been read
        // and closed.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException when a name is absent, so renaming a table column without
            // updating these names fails on the first read instead of silently.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDayCount = _cursor.getColumnIndexOrThrow("day_count");
            final int _cursorIndexOfIsStarted = _cursor.getColumnIndexOrThrow("started");
            final int _cursorIndexOfFinishedDays = _cursor.getColumnIndexOrThrow("finished_days");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
            final int _cursorIndexOfCalList = _cursor.getColumnIndexOrThrow("cal_list");
            final int _cursorIndexOfTimeList = _cursor.getColumnIndexOrThrow("time_list");
            final int _cursorIndexOfDaysNum = _cursor.getColumnIndexOrThrow("days_num");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // Sized from the row count so the list never has to grow while rows are added. An
            // empty table gives an empty list, never null.
            final List<TrainingCamp> _result = new ArrayList<TrainingCamp>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and an empty result skips the loop.
            while(_cursor.moveToNext()) {
                final TrainingCamp _item;
                // A fresh camp per row, filled only through its setters.
                _item = new TrainingCamp();
                final String _tmpId;
                // getString returns null for a NULL column, so nullable text columns come back as
                // null, not as empty strings.
                _tmpId = _cursor.getString(_cursorIndexOfId);
                // Each value is read through its own column index from above, so the order of
                // these reads has no effect.
                _item.setId(_tmpId);
                final int _tmpDayCount;
                // getInt returns 0 for a NULL column, so a missing count reads as 0 instead of
                // failing.
                _tmpDayCount = _cursor.getInt(_cursorIndexOfDayCount);
                _item.setDayCount(_tmpDayCount);
                final boolean _tmpIsStarted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStarted);
                // Any nonzero stored value reads as true, so a row holding 2 or -1 in started
                // still counts as started.
                _tmpIsStarted = _tmp != 0;
                _item.setStarted(_tmpIsStarted);
                final int _tmpFinishedDays;
                _tmpFinishedDays = _cursor.getInt(_cursorIndexOfFinishedDays);
                // finished_days comes back as an int, 0 when the column is NULL.
                _item.setFinishedDays(_tmpFinishedDays);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _item.setBannerUrl(_tmpBannerUrl);
                final String _tmpCalList;
                _tmpCalList = _cursor.getString(_cursorIndexOfCalList);
                // cal_list and time_list come back as the stored strings, unparsed.
                _item.setCalList(_tmpCalList);
                final String _tmpTimeList;
                _tmpTimeList = _cursor.getString(_cursorIndexOfTimeList);
                _item.setTimeList(_tmpTimeList);
                final int _tmpDaysNum;
                _tmpDaysNum = _cursor.getInt(_cursorIndexOfDaysNum);
                _item.setDaysNum(_tmpDaysNum);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _item.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _item.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _item.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                // setResourcePackageSize receives an int here even though the insert bound a long.
                _item.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                // setOrder gets the same value the ORDER BY sorted on.
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                // Read at float precision although written with bindDouble.
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                // Rows are added in cursor order, so the list keeps the ascending order from the
                // SQL.
                _result.add(_item);
            }
            // Returned from inside try; the finally block still runs before the caller receives
            // the list.
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and both happen
            // even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the camps whose module_name equals the argument exactly, sorted by order.
     */
    @Override
    public List<TrainingCamp> getTrainingCampsByModuleName(final String moduleName) {
        // Same mapping as getAllTrainingCamps with one filter; moduleName "abs" returns only camps
        // stored with module_name "abs", sorted by order.
        final String _sql = "SELECT * FROM TRAINING_CAMP WHERE module_name = ? ORDER BY `order` ASC";
        // One placeholder, so one argument slot; position 1 is the only valid bind index.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null moduleName is bound as NULL, and `module_name = NULL` never matches in SQL. Null
        // yields an empty list, not the camps without a module.
        if (moduleName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, moduleName);
        }
        // Runs on the calling thread like the unfiltered list.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDayCount = _cursor.getColumnIndexOrThrow("day_count");
            final int _cursorIndexOfIsStarted = _cursor.getColumnIndexOrThrow("started");
            final int _cursorIndexOfFinishedDays = _cursor.getColumnIndexOrThrow("finished_days");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
            final int _cursorIndexOfCalList = _cursor.getColumnIndexOrThrow("cal_list");
            final int _cursorIndexOfTimeList = _cursor.getColumnIndexOrThrow("time_list");
            final int _cursorIndexOfDaysNum = _cursor.getColumnIndexOrThrow("days_num");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // Sized to the number of matches; no match gives an empty list.
            final List<TrainingCamp> _result = new ArrayList<TrainingCamp>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TrainingCamp _item;
                _item = new TrainingCamp();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpDayCount;
                _tmpDayCount = _cursor.getInt(_cursorIndexOfDayCount);
                _item.setDayCount(_tmpDayCount);
                final boolean _tmpIsStarted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStarted);
                // A nonzero started reads true, as in getAllTrainingCamps.
                _tmpIsStarted = _tmp != 0;
                _item.setStarted(_tmpIsStarted);
                final int _tmpFinishedDays;
                _tmpFinishedDays = _cursor.getInt(_cursorIndexOfFinishedDays);
                _item.setFinishedDays(_tmpFinishedDays);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _item.setBannerUrl(_tmpBannerUrl);
                final String _tmpCalList;
                _tmpCalList = _cursor.getString(_cursorIndexOfCalList);
                _item.setCalList(_tmpCalList);
                final String _tmpTimeList;
                _tmpTimeList = _cursor.getString(_cursorIndexOfTimeList);
                _item.setTimeList(_tmpTimeList);
                final int _tmpDaysNum;
                _tmpDaysNum = _cursor.getInt(_cursorIndexOfDaysNum);
                _item.setDaysNum(_tmpDaysNum);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _item.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _item.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _item.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                _item.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                _result.add(_item);
            }
            // The list holds only rows whose module_name equals the argument.
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor closes, so the pooled statement is free for the next
            // acquire.
            _statement.release();
        }
    }

    /**
     * Looks a camp up by id and maps only the first matching row.
     */
    @Override
    public TrainingCamp getTrainingCampById(final String id) {
        // No ORDER BY; if several rows shared this id, which one is mapped would not be defined.
        final String _sql = "SELECT * FROM training_camp WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id can never match in SQL, so it always returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDayCount = _cursor.getColumnIndexOrThrow("day_count");
            final int _cursorIndexOfIsStarted = _cursor.getColumnIndexOrThrow("started");
            final int _cursorIndexOfFinishedDays = _cursor.getColumnIndexOrThrow("finished_days");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
            final int _cursorIndexOfCalList = _cursor.getColumnIndexOrThrow("cal_list");
            final int _cursorIndexOfTimeList = _cursor.getColumnIndexOrThrow("time_list");
            final int _cursorIndexOfDaysNum = _cursor.getColumnIndexOrThrow("days_num");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            final TrainingCamp _result;
            // Only the first row is mapped. An empty result gives null, so callers must handle a
            // camp that is not stored.
            if(_cursor.moveToFirst()) {
                // The same column mapping as the list queries, filling one camp.
                _result = new TrainingCamp();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpDayCount;
                _tmpDayCount = _cursor.getInt(_cursorIndexOfDayCount);
                _result.setDayCount(_tmpDayCount);
                final boolean _tmpIsStarted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsStarted);
                _tmpIsStarted = _tmp != 0;
                _result.setStarted(_tmpIsStarted);
                final int _tmpFinishedDays;
                _tmpFinishedDays = _cursor.getInt(_cursorIndexOfFinishedDays);
                _result.setFinishedDays(_tmpFinishedDays);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _result.setBannerUrl(_tmpBannerUrl);
                final String _tmpCalList;
                _tmpCalList = _cursor.getString(_cursorIndexOfCalList);
                _result.setCalList(_tmpCalList);
                final String _tmpTimeList;
                _tmpTimeList = _cursor.getString(_cursorIndexOfTimeList);
                _result.setTimeList(_tmpTimeList);
                final int _tmpDaysNum;
                _tmpDaysNum = _cursor.getInt(_cursorIndexOfDaysNum);
                _result.setDaysNum(_tmpDaysNum);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _result.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _result.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _result.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                _result.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _result.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _result.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _result.setCalorie(_tmpCalorie);
            } else {
                // null when no row matched.
                _result = null;
            }
            // For an id such as "c9" with no stored camp this is null, so callers must check
            // before use.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The result stays current: any write to training_camp recomputes it. Unlike the other
     * lookups, the statement here lives as long as the returned LiveData.
     */
    @Override
    public LiveData<TrainingCamp> getTrainingCampLiveById(final String id) {
        // Same SQL as getTrainingCampById, but this statement is kept for every recompute.
        final String _sql = "SELECT * FROM training_camp WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // With a null id, the LiveData emits null on every recompute.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // The id is bound once, before the LiveData exists, and that same statement serves every
        // later recompute. To follow a different id, a caller needs a new LiveData from a new
        // call; a rebind is not possible.
        return new ComputableLiveData<TrainingCamp>() {
            // Holds the table observer; null until the first compute registers one.
            private InvalidationTracker.Observer _observer;

            // ComputableLiveData runs compute off the main thread when the LiveData becomes active
            // and again after each invalidation; here it only delegates to query.
            @Override
            protected TrainingCamp compute() {
                return query();
            }

            protected TrainingCamp query() {
                // The observer is created on the first compute, not at construction, so nothing is
                // registered with the invalidation tracker until the value is first computed. The
                // null check stops later recomputes from registering a second observer.
                if (_observer == null) {
                    // Invalidation works per table, not per row. Any write to training_camp,
                    // including one for an unrelated id, marks this result stale and triggers a
                    // full requery.
                    _observer = new InvalidationTracker.Observer("training_camp") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // The set of changed tables is ignored because only one table is
                            // watched. invalidate() causes compute() to run again, which reruns
                            // the bound query.
                            invalidate();
                        }
                    };
                    // Registered weakly so the tracker does not keep this LiveData alive. The
                    // field in this anonymous class is what keeps the observer reachable while the
                    // LiveData itself is reachable.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each recompute opens a fresh cursor on the shared statement and closes it in
                // finally. The statement itself stays acquired for the next recompute.
                final Cursor _cursor = __db.query(_statement);
                // The cursor is closed in finally; the statement is deliberately not released
                // here.
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfDayCount = _cursor.getColumnIndexOrThrow("day_count");
                    final int _cursorIndexOfIsStarted = _cursor.getColumnIndexOrThrow("started");
                    final int _cursorIndexOfFinishedDays = _cursor.getColumnIndexOrThrow("finished_days");
                    final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
                    final int _cursorIndexOfCalList = _cursor.getColumnIndexOrThrow("cal_list");
                    final int _cursorIndexOfTimeList = _cursor.getColumnIndexOrThrow("time_list");
                    final int _cursorIndexOfDaysNum = _cursor.getColumnIndexOrThrow("days_num");
                    final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
                    final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
                    final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
                    final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
                    final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
                    // The mapping matches getTrainingCampById.
                    final TrainingCamp _result;
                    // A missing row yields null as the LiveData value, not an error. Observers see
                    // null until a camp with this id is saved.
                    if(_cursor.moveToFirst()) {
                        _result = new TrainingCamp();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final int _tmpDayCount;
                        _tmpDayCount = _cursor.getInt(_cursorIndexOfDayCount);
                        _result.setDayCount(_tmpDayCount);
                        final boolean _tmpIsStarted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsStarted);
                        _tmpIsStarted = _tmp != 0;
                        _result.setStarted(_tmpIsStarted);
                        final int _tmpFinishedDays;
                        _tmpFinishedDays = _cursor.getInt(_cursorIndexOfFinishedDays);
                        _result.setFinishedDays(_tmpFinishedDays);
                        final String _tmpBannerUrl;
                        _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                        _result.setBannerUrl(_tmpBannerUrl);
                        final String _tmpCalList;
                        _tmpCalList = _cursor.getString(_cursorIndexOfCalList);
                        _result.setCalList(_tmpCalList);
                        final String _tmpTimeList;
                        _tmpTimeList = _cursor.getString(_cursorIndexOfTimeList);
                        _result.setTimeList(_tmpTimeList);
                        final int _tmpDaysNum;
                        _tmpDaysNum = _cursor.getInt(_cursorIndexOfDaysNum);
                        _result.setDaysNum(_tmpDaysNum);
                        final String _tmpModuleName;
                        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                        _result.setModuleName(_tmpModuleName);
                        final String _tmpHashString;
                        _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                        _result.setHashString(_tmpHashString);
                        final String _tmpResourcePackageUrl;
                        _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                        _result.setResourcePackageUrl(_tmpResourcePackageUrl);
                        final int _tmpResourcePackageSize;
                        _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                        _result.setResourcePackageSize(_tmpResourcePackageSize);
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        _result.setLanguage(_tmpLanguage);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        _result.setOrder(_tmpOrder);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final float _tmpTotalTime;
                        _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                        _result.setTotalTime(_tmpTotalTime);
                        final int _tmpCalorie;
                        _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                        _result.setCalorie(_tmpCalorie);
                    } else {
                        _result = null;
                    }
                    // Becomes the LiveData's new value, which active observers then receive.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Runs only when this LiveData object is garbage collected, and that is the one point
            // where the shared statement goes back to the pool. Until then every recompute reuses
            // the same bound statement, so query() must not release it and nothing else may rebind
            // it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Lists every course across all parents, sorted by order.
     */
    @Override
    public List<Course> getAllCourses() {
        // `order` is quoted because ORDER is an SQL keyword. Rows with equal order values come
        // back in no defined order.
        final String _sql = "SELECT * FROM course ORDER BY `order` ASC";
        // No placeholders, so 0 argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            // level_string is read into setLevel and banner into setBannerUrl, the reverse of the
            // bind mapping.
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level_string");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner");
            final int _cursorIndexOfShortIntroduction = _cursor.getColumnIndexOrThrow("short_introduction");
            final int _cursorIndexOfLongIntroduction = _cursor.getColumnIndexOrThrow("long_introduction");
            final int _cursorIndexOfEquipment = _cursor.getColumnIndexOrThrow("equipment");
            final int _cursorIndexOfFinishCount = _cursor.getColumnIndexOrThrow("finish_count");
            final int _cursorIndexOfTrainDuration = _cursor.getColumnIndexOrThrow("train_duration");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // An empty course table gives an empty list.
            final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Course _item;
                _item = new Course();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.setParentId(_tmpParentId);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                // version reads 0 when the column is NULL.
                _item.setVersion(_tmpVersion);
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _item.setBannerUrl(_tmpBannerUrl);
                final String _tmpShortIntroduction;
                _tmpShortIntroduction = _cursor.getString(_cursorIndexOfShortIntroduction);
                _item.setShortIntroduction(_tmpShortIntroduction);
                final String _tmpLongIntroduction;
                _tmpLongIntroduction = _cursor.getString(_cursorIndexOfLongIntroduction);
                _item.setLongIntroduction(_tmpLongIntroduction);
                final String _tmpEquipment;
                _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
                _item.setEquipment(_tmpEquipment);
                final int _tmpFinishCount;
                _tmpFinishCount = _cursor.getInt(_cursorIndexOfFinishCount);
                // finish_count comes back as an int.
                _item.setFinishCount(_tmpFinishCount);
                final String _tmpTrainDuration;
                _tmpTrainDuration = _cursor.getString(_cursorIndexOfTrainDuration);
                // train_duration comes back as text, null when unset.
                _item.setTrainDuration(_tmpTrainDuration);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _item.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _item.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _item.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                // The package size comes back through getInt.
                _item.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                // Cursor order is kept, so the list is ascending by order.
                _result.add(_item);
            }
            // A fresh list; later writes to course do not change it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the courses whose module_name equals the argument exactly, sorted by order.
     */
    @Override
    public List<Course> getCoursesByModuleName(final String moduleName) {
        // Exact equality on module_name; "yoga" returns only courses stored with that module name.
        final String _sql = "SELECT * FROM course WHERE module_name = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // As with camps, a null moduleName matches no row and gives an empty list.
        if (moduleName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, moduleName);
        }
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level_string");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner");
            final int _cursorIndexOfShortIntroduction = _cursor.getColumnIndexOrThrow("short_introduction");
            final int _cursorIndexOfLongIntroduction = _cursor.getColumnIndexOrThrow("long_introduction");
            final int _cursorIndexOfEquipment = _cursor.getColumnIndexOrThrow("equipment");
            final int _cursorIndexOfFinishCount = _cursor.getColumnIndexOrThrow("finish_count");
            final int _cursorIndexOfTrainDuration = _cursor.getColumnIndexOrThrow("train_duration");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // No matching course gives an empty list.
            final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Course _item;
                _item = new Course();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.setParentId(_tmpParentId);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _item.setBannerUrl(_tmpBannerUrl);
                final String _tmpShortIntroduction;
                _tmpShortIntroduction = _cursor.getString(_cursorIndexOfShortIntroduction);
                _item.setShortIntroduction(_tmpShortIntroduction);
                final String _tmpLongIntroduction;
                _tmpLongIntroduction = _cursor.getString(_cursorIndexOfLongIntroduction);
                _item.setLongIntroduction(_tmpLongIntroduction);
                final String _tmpEquipment;
                _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
                _item.setEquipment(_tmpEquipment);
                final int _tmpFinishCount;
                _tmpFinishCount = _cursor.getInt(_cursorIndexOfFinishCount);
                _item.setFinishCount(_tmpFinishCount);
                final String _tmpTrainDuration;
                _tmpTrainDuration = _cursor.getString(_cursorIndexOfTrainDuration);
                _item.setTrainDuration(_tmpTrainDuration);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _item.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _item.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _item.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                _item.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                _result.add(_item);
            }
            // A fresh list that later writes do not change.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A one-off read of the courses under one parent. The LiveData variant below runs the same SQL
     * but keeps its statement bound.
     */
    @Override
    public List<Course> getCoursesByParentId(final String parentId) {
        // Same SQL as getCoursesLiveByParentId, run once.
        final String _sql = "SELECT * FROM course WHERE parent_id = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null parentId matches nothing, so the list is empty; it does not list courses with no
        // parent.
        if (parentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentId);
        }
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level_string");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner");
            final int _cursorIndexOfShortIntroduction = _cursor.getColumnIndexOrThrow("short_introduction");
            final int _cursorIndexOfLongIntroduction = _cursor.getColumnIndexOrThrow("long_introduction");
            final int _cursorIndexOfEquipment = _cursor.getColumnIndexOrThrow("equipment");
            final int _cursorIndexOfFinishCount = _cursor.getColumnIndexOrThrow("finish_count");
            final int _cursorIndexOfTrainDuration = _cursor.getColumnIndexOrThrow("train_duration");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // A parent with no courses gives an empty list.
            final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Course _item;
                _item = new Course();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.setParentId(_tmpParentId);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _item.setBannerUrl(_tmpBannerUrl);
                final String _tmpShortIntroduction;
                _tmpShortIntroduction = _cursor.getString(_cursorIndexOfShortIntroduction);
                _item.setShortIntroduction(_tmpShortIntroduction);
                final String _tmpLongIntroduction;
                _tmpLongIntroduction = _cursor.getString(_cursorIndexOfLongIntroduction);
                _item.setLongIntroduction(_tmpLongIntroduction);
                final String _tmpEquipment;
                _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
                _item.setEquipment(_tmpEquipment);
                final int _tmpFinishCount;
                _tmpFinishCount = _cursor.getInt(_cursorIndexOfFinishCount);
                _item.setFinishCount(_tmpFinishCount);
                final String _tmpTrainDuration;
                _tmpTrainDuration = _cursor.getString(_cursorIndexOfTrainDuration);
                _item.setTrainDuration(_tmpTrainDuration);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _item.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _item.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _item.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                _item.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                _result.add(_item);
            }
            // A snapshot; a course saved afterwards under the same parent does not appear in it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A live list of the courses under one parent. It recomputes on any course write and holds its
     * statement until the LiveData is collected.
     */
    @Override
    public LiveData<List<Course>> getCoursesLiveByParentId(final String parentId) {
        // Same SQL as getCoursesByParentId.
        final String _sql = "SELECT * FROM course WHERE parent_id = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null parentId gives a LiveData that emits an empty list and keeps emitting empty lists
        // after every write to course.
        if (parentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentId);
        }
        // parentId is bound once here and each invalidation reruns the same bound statement, so
        // the list always tracks the parent chosen when this LiveData was created.
        return new ComputableLiveData<List<Course>>() {
            // Holds the table observer; null until the first compute.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Course> compute() {
                // Delegates to query, which ComputableLiveData calls off the main thread.
                return query();
            }

            protected List<Course> query() {
                // Registered lazily on the first compute, and only once; later recomputes find the
                // field already set.
                if (_observer == null) {
                    // Any write to course reruns this query, even a write under another parent_id.
                    _observer = new InvalidationTracker.Observer("course") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // The recompute reads with the same bound parentId.
                            invalidate();
                        }
                    };
                    // Weak registration: once this LiveData is unreachable, the observer can be
                    // dropped along with it.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // A fresh cursor on every recompute, closed in finally.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level_string");
                    final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner");
                    final int _cursorIndexOfShortIntroduction = _cursor.getColumnIndexOrThrow("short_introduction");
                    final int _cursorIndexOfLongIntroduction = _cursor.getColumnIndexOrThrow("long_introduction");
                    final int _cursorIndexOfEquipment = _cursor.getColumnIndexOrThrow("equipment");
                    final int _cursorIndexOfFinishCount = _cursor.getColumnIndexOrThrow("finish_count");
                    final int _cursorIndexOfTrainDuration = _cursor.getColumnIndexOrThrow("train_duration");
                    final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
                    final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
                    final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
                    final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
                    final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
                    final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
                    // A new list is built on every recompute, so observers receive a different
                    // list object after each write to course.
                    final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Course _item;
                        _item = new Course();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        _item.setParentId(_tmpParentId);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
                        final String _tmpLevel;
                        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                        _item.setLevel(_tmpLevel);
                        final String _tmpBannerUrl;
                        _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                        _item.setBannerUrl(_tmpBannerUrl);
                        final String _tmpShortIntroduction;
                        _tmpShortIntroduction = _cursor.getString(_cursorIndexOfShortIntroduction);
                        _item.setShortIntroduction(_tmpShortIntroduction);
                        final String _tmpLongIntroduction;
                        _tmpLongIntroduction = _cursor.getString(_cursorIndexOfLongIntroduction);
                        _item.setLongIntroduction(_tmpLongIntroduction);
                        final String _tmpEquipment;
                        _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
                        _item.setEquipment(_tmpEquipment);
                        final int _tmpFinishCount;
                        _tmpFinishCount = _cursor.getInt(_cursorIndexOfFinishCount);
                        _item.setFinishCount(_tmpFinishCount);
                        final String _tmpTrainDuration;
                        _tmpTrainDuration = _cursor.getString(_cursorIndexOfTrainDuration);
                        _item.setTrainDuration(_tmpTrainDuration);
                        final String _tmpModuleName;
                        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                        _item.setModuleName(_tmpModuleName);
                        final String _tmpHashString;
                        _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                        _item.setHashString(_tmpHashString);
                        final String _tmpResourcePackageUrl;
                        _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                        _item.setResourcePackageUrl(_tmpResourcePackageUrl);
                        final int _tmpResourcePackageSize;
                        _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                        _item.setResourcePackageSize(_tmpResourcePackageSize);
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        _item.setLanguage(_tmpLanguage);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        _item.setOrder(_tmpOrder);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final float _tmpTotalTime;
                        _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                        _item.setTotalTime(_tmpTotalTime);
                        final int _tmpCalorie;
                        _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                        _item.setCalorie(_tmpCalorie);
                        _result.add(_item);
                    }
                    // Becomes the LiveData's new value.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As with the camp LiveData, the statement bound with parentId lives as long as this
            // object and returns to the pool only on collection. Releasing it earlier would let
            // another query take it over while recomputes still use it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Looks a course up by id alone, on the calling thread.
     */
    @Override
    public Course getCourseById(final String id) {
        // This query has no ORDER BY. If more than one row carries this id, for instance under
        // different parent ids, the course returned is whichever row SQLite yields first.
        final String _sql = "SELECT * FROM course WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id always yields null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level_string");
            final int _cursorIndexOfBannerUrl = _cursor.getColumnIndexOrThrow("banner");
            final int _cursorIndexOfShortIntroduction = _cursor.getColumnIndexOrThrow("short_introduction");
            final int _cursorIndexOfLongIntroduction = _cursor.getColumnIndexOrThrow("long_introduction");
            final int _cursorIndexOfEquipment = _cursor.getColumnIndexOrThrow("equipment");
            final int _cursorIndexOfFinishCount = _cursor.getColumnIndexOrThrow("finish_count");
            final int _cursorIndexOfTrainDuration = _cursor.getColumnIndexOrThrow("train_duration");
            final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
            final int _cursorIndexOfHashString = _cursor.getColumnIndexOrThrow("hash");
            final int _cursorIndexOfResourcePackageUrl = _cursor.getColumnIndexOrThrow("resource_package_url");
            final int _cursorIndexOfResourcePackageSize = _cursor.getColumnIndexOrThrow("resource_package_size");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            final Course _result;
            // Only the first matching row is read; with no match the method returns null.
            if(_cursor.moveToFirst()) {
                // The same column mapping as the course list queries, filling one course.
                _result = new Course();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _result.setParentId(_tmpParentId);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                _result.setLevel(_tmpLevel);
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _result.setBannerUrl(_tmpBannerUrl);
                final String _tmpShortIntroduction;
                _tmpShortIntroduction = _cursor.getString(_cursorIndexOfShortIntroduction);
                _result.setShortIntroduction(_tmpShortIntroduction);
                final String _tmpLongIntroduction;
                _tmpLongIntroduction = _cursor.getString(_cursorIndexOfLongIntroduction);
                _result.setLongIntroduction(_tmpLongIntroduction);
                final String _tmpEquipment;
                _tmpEquipment = _cursor.getString(_cursorIndexOfEquipment);
                _result.setEquipment(_tmpEquipment);
                final int _tmpFinishCount;
                _tmpFinishCount = _cursor.getInt(_cursorIndexOfFinishCount);
                _result.setFinishCount(_tmpFinishCount);
                final String _tmpTrainDuration;
                _tmpTrainDuration = _cursor.getString(_cursorIndexOfTrainDuration);
                _result.setTrainDuration(_tmpTrainDuration);
                final String _tmpModuleName;
                _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
                _result.setModuleName(_tmpModuleName);
                final String _tmpHashString;
                _tmpHashString = _cursor.getString(_cursorIndexOfHashString);
                _result.setHashString(_tmpHashString);
                final String _tmpResourcePackageUrl;
                _tmpResourcePackageUrl = _cursor.getString(_cursorIndexOfResourcePackageUrl);
                _result.setResourcePackageUrl(_tmpResourcePackageUrl);
                final int _tmpResourcePackageSize;
                _tmpResourcePackageSize = _cursor.getInt(_cursorIndexOfResourcePackageSize);
                _result.setResourcePackageSize(_tmpResourcePackageSize);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _result.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _result.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _result.setCalorie(_tmpCalorie);
            } else {
                // null when no course has this id.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Days come back sorted by `order`, not by day_num. These are separate columns, and nothing
     * here keeps them in step.
     */
    @Override
    public List<TrainingDay> getTrainingDaysByCampId(final String campId) {
        // Filters on training_camp_id, the column saveTrainingDay writes from getTrainingCampId.
        final String _sql = "SELECT * FROM training_day WHERE training_camp_id = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null campId matches no day, so the result is an empty list.
        if (campId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, campId);
        }
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTrainingCampId = _cursor.getColumnIndexOrThrow("training_camp_id");
            // day_num is read into setDayNum but has no effect on the order of the list.
            final int _cursorIndexOfDayNum = _cursor.getColumnIndexOrThrow("day_num");
            final int _cursorIndexOfIsFinished = _cursor.getColumnIndexOrThrow("is_finished");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // A camp with no stored days gives an empty list.
            final List<TrainingDay> _result = new ArrayList<TrainingDay>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TrainingDay _item;
                _item = new TrainingDay();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTrainingCampId;
                _tmpTrainingCampId = _cursor.getString(_cursorIndexOfTrainingCampId);
                _item.setTrainingCampId(_tmpTrainingCampId);
                final int _tmpDayNum;
                _tmpDayNum = _cursor.getInt(_cursorIndexOfDayNum);
                _item.setDayNum(_tmpDayNum);
                final boolean _tmpIsFinished;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFinished);
                // is_finished follows the same nonzero-is-true rule as started.
                _tmpIsFinished = _tmp != 0;
                // is_finished comes back as the flag that saveTrainingDay stored as 1 or 0.
                _item.setFinished(_tmpIsFinished);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                _result.add(_item);
            }
            // Days stored with order 2, 0 and 1 come back as 0, 1, 2, whatever their day_num.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A live list of the actions under one parent, recomputed on any write to the action table.
     */
    @Override
    public LiveData<List<Action>> getActionsLiveByParentId(final String parentId) {
        // The table name is quoted the same way as in the insert and delete statements. `order` is
        // quoted throughout because ORDER is an SQL keyword.
        final String _sql = "SELECT * FROM `action` WHERE parent_id = ? ORDER BY `order` ASC";
        // Same SQL as getActionsByParentId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null parentId matches no action; the LiveData then emits empty lists.
        if (parentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentId);
        }
        // Bound once with parentId, so the returned LiveData keeps emitting the action list for
        // that parent only.
        return new ComputableLiveData<List<Action>>() {
            // Holds the table observer; null until the first compute.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Action> compute() {
                // Delegates to query, which ComputableLiveData calls off the main thread.
                return query();
            }

            protected List<Action> query() {
                // Registered on the first compute only; the null check keeps one observer per
                // LiveData however often it recomputes.
                if (_observer == null) {
                    // Any write to the action table reruns this query, whatever parent_id the
                    // written row has.
                    _observer = new InvalidationTracker.Observer("action") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // The recompute reruns the query bound with the same parentId.
                            invalidate();
                        }
                    };
                    // Weak registration, as for the other LiveData queries, so the tracker never
                    // holds this object alive.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // A fresh cursor on every recompute, closed in finally.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("english_name");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
                    final int _cursorIndexOfPrepareTime = _cursor.getColumnIndexOrThrow("prepare_time");
                    final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
                    final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
                    final int _cursorIndexOfPreviewUrl = _cursor.getColumnIndexOrThrow("preview_url");
                    final int _cursorIndexOfIsSymmetry = _cursor.getColumnIndexOrThrow("is_symmetry");
                    final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
                    final int _cursorIndexOfSpeechPoint = _cursor.getColumnIndexOrThrow("speech_point");
                    final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
                    final int _cursorIndexOfSpeechWords = _cursor.getColumnIndexOrThrow("speech_words");
                    final int _cursorIndexOfEnglishSpeechWords = _cursor.getColumnIndexOrThrow("english_speech_words");
                    final int _cursorIndexOfPerTime = _cursor.getColumnIndexOrThrow("per_time");
                    final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
                    final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
                    // A new list on every recompute; a parent with no actions gives an empty list.
                    final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Action _item;
                        _item = new Action();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpEnglishName;
                        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                        _item.setEnglishName(_tmpEnglishName);
                        final String _tmpParentId;
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        _item.setParentId(_tmpParentId);
                        final String _tmpCourseId;
                        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                        _item.setCourseId(_tmpCourseId);
                        final int _tmpPrepareTime;
                        // prepare_time comes back as an int, 0 when NULL.
                        _tmpPrepareTime = _cursor.getInt(_cursorIndexOfPrepareTime);
                        _item.setPrepareTime(_tmpPrepareTime);
                        final String _tmpYoutubeUrl;
                        _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
                        _item.setYoutubeUrl(_tmpYoutubeUrl);
                        final String _tmpVideoUrl;
                        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        _item.setVideoUrl(_tmpVideoUrl);
                        final String _tmpPreviewUrl;
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        _item.setPreviewUrl(_tmpPreviewUrl);
                        final int _tmpIsSymmetry;
                        // is_symmetry is read as a raw int and handed on unchanged, not turned
                        // into a boolean the way started and is_finished are.
                        _tmpIsSymmetry = _cursor.getInt(_cursorIndexOfIsSymmetry);
                        _item.setIsSymmetry(_tmpIsSymmetry);
                        final int _tmpActionType;
                        // action_type is handed on as a raw int.
                        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
                        _item.setActionType(_tmpActionType);
                        final String _tmpSpeechPoint;
                        _tmpSpeechPoint = _cursor.getString(_cursorIndexOfSpeechPoint);
                        _item.setSpeechPoint(_tmpSpeechPoint);
                        final String _tmpIntroduction;
                        _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                        _item.setIntroduction(_tmpIntroduction);
                        final String _tmpSpeechWords;
                        _tmpSpeechWords = _cursor.getString(_cursorIndexOfSpeechWords);
                        _item.setSpeechWords(_tmpSpeechWords);
                        final String _tmpEnglishSpeechWords;
                        _tmpEnglishSpeechWords = _cursor.getString(_cursorIndexOfEnglishSpeechWords);
                        _item.setEnglishSpeechWords(_tmpEnglishSpeechWords);
                        final float _tmpPerTime;
                        // per_time comes back at float precision, though saveAction binds a
                        // double.
                        _tmpPerTime = _cursor.getFloat(_cursorIndexOfPerTime);
                        _item.setPerTime(_tmpPerTime);
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        _item.setLanguage(_tmpLanguage);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        _item.setOrder(_tmpOrder);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final float _tmpTotalTime;
                        _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                        _item.setTotalTime(_tmpTotalTime);
                        final int _tmpCalorie;
                        _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                        _item.setCalorie(_tmpCalorie);
                        // Added in cursor order, so actions stay ascending by order.
                        _result.add(_item);
                    }
                    // Becomes the LiveData's new value.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the statement bound with parentId to the pool only once this LiveData is
            // collected. query() reruns it on every invalidation, so it has to stay acquired until
            // then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * A one-off read of the same action list the LiveData variant serves, with the statement
     * released before returning.
     */
    @Override
    public List<Action> getActionsByParentId(final String parentId) {
        // Same SQL as getActionsLiveByParentId.
        final String _sql = "SELECT * FROM `action` WHERE parent_id = ? ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null parentId returns an empty list.
        if (parentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parentId);
        }
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("english_name");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
            final int _cursorIndexOfPrepareTime = _cursor.getColumnIndexOrThrow("prepare_time");
            final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
            final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
            final int _cursorIndexOfPreviewUrl = _cursor.getColumnIndexOrThrow("preview_url");
            final int _cursorIndexOfIsSymmetry = _cursor.getColumnIndexOrThrow("is_symmetry");
            final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            final int _cursorIndexOfSpeechPoint = _cursor.getColumnIndexOrThrow("speech_point");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfSpeechWords = _cursor.getColumnIndexOrThrow("speech_words");
            final int _cursorIndexOfEnglishSpeechWords = _cursor.getColumnIndexOrThrow("english_speech_words");
            final int _cursorIndexOfPerTime = _cursor.getColumnIndexOrThrow("per_time");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
            final int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            // A parent with no actions gives an empty list.
            final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Action _item;
                _item = new Action();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _item.setEnglishName(_tmpEnglishName);
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.setParentId(_tmpParentId);
                final String _tmpCourseId;
                _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                _item.setCourseId(_tmpCourseId);
                final int _tmpPrepareTime;
                // prepare_time comes back as an int.
                _tmpPrepareTime = _cursor.getInt(_cursorIndexOfPrepareTime);
                _item.setPrepareTime(_tmpPrepareTime);
                final String _tmpYoutubeUrl;
                _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
                _item.setYoutubeUrl(_tmpYoutubeUrl);
                final String _tmpVideoUrl;
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.setVideoUrl(_tmpVideoUrl);
                final String _tmpPreviewUrl;
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                _item.setPreviewUrl(_tmpPreviewUrl);
                final int _tmpIsSymmetry;
                // is_symmetry is passed on as a raw int, as in the LiveData variant.
                _tmpIsSymmetry = _cursor.getInt(_cursorIndexOfIsSymmetry);
                _item.setIsSymmetry(_tmpIsSymmetry);
                final int _tmpActionType;
                _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
                _item.setActionType(_tmpActionType);
                final String _tmpSpeechPoint;
                _tmpSpeechPoint = _cursor.getString(_cursorIndexOfSpeechPoint);
                _item.setSpeechPoint(_tmpSpeechPoint);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _item.setIntroduction(_tmpIntroduction);
                final String _tmpSpeechWords;
                _tmpSpeechWords = _cursor.getString(_cursorIndexOfSpeechWords);
                _item.setSpeechWords(_tmpSpeechWords);
                final String _tmpEnglishSpeechWords;
                _tmpEnglishSpeechWords = _cursor.getString(_cursorIndexOfEnglishSpeechWords);
                _item.setEnglishSpeechWords(_tmpEnglishSpeechWords);
                final float _tmpPerTime;
                // per_time comes back at float precision.
                _tmpPerTime = _cursor.getFloat(_cursorIndexOfPerTime);
                _item.setPerTime(_tmpPerTime);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final float _tmpTotalTime;
                _tmpTotalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
                _item.setTotalTime(_tmpTotalTime);
                final int _tmpCalorie;
                _tmpCalorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item.setCalorie(_tmpCalorie);
                _result.add(_item);
            }
            // A snapshot; actions saved later are not in it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every module sorted by order. Only the name column identifies a module when deleting.
     */
    @Override
    public List<MainListModule> getAllMainListModules() {
        // No placeholders, so 0 argument slots.
        final String _sql = "SELECT * FROM main_list_module ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Only two columns exist in this table's mapping: name and order.
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            // No stored modules gives an empty list.
            final List<MainListModule> _result = new ArrayList<MainListModule>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MainListModule _item;
                _item = new MainListModule();
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                _result.add(_item);
            }
            // Modules stored with order 3 and 1 come back as 1, then 3.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
