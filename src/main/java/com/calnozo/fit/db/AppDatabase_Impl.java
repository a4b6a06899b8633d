/*
 * Implements the app's Room database over SQLite. It builds an open helper whose delegate creates,
 * drops and checks eight tables at schema version 5, registers the same eight tables with an
 * invalidation tracker, and hands out the data access objects. When the database opens, the
 * delegate stores the handle and starts the tracker before it runs any registered callbacks. The
 * table list is repeated in five places: create, drop, validate, tracker and clear. A schema
 * change must update all five, together with the version number and the identity hash. Each DAO
 * accessor creates its object lazily, once per database instance, through double-checked locking
 * on this object.
 */
package com.calnozo.fit.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database. Its abstract parent declares the DAO accessors, and its Room base class
 * drives the open helper and invalidation tracker built below.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked null check in abTestDao() sees a fully built object once another
   * thread has stored one. Null until that accessor first runs.
   */
  private volatile com.calnozo.fit.db.dao.AbTestDao abTestDao;

  /**
   * Null until trainingDao() first runs. After that it holds the one TrainingDao_Impl for this
   * database.
   */
  private volatile com.calnozo.fit.db.dao.TrainingDao trainingDao;

  /**
   * Null until reminderDao() first runs, then keeps the instance made there.
   */
  private volatile com.calnozo.fit.db.dao.ReminderDao reminderDao;

  /**
   * Null until workoutRecordDao() first runs, then keeps the instance made there.
   */
  private volatile com.calnozo.fit.db.dao.WorkoutRecordDao workoutRecordDao;

  /**
   * Wraps the schema delegate and the identity hash in a RoomOpenHelper, then asks the factory
   * from the configuration to build the real helper with that helper as its callback. Table
   * creation, version checks and validation all happen through that callback when the database is
   * first opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 5; the identity hash is stored in room_master_table and checked on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Builds every entity table plus the master table. IF NOT EXISTS lets the statements run
      // against a file that already has some of the tables without failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per product_id. The response text may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `abtest_server_db` (`product_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`product_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `training_camp` (`id` TEXT NOT NULL, `day_count` INTEGER NOT NULL, `started` INTEGER NOT NULL, `finished_days` INTEGER NOT NULL, `banner_url` TEXT, `cal_list` TEXT, `time_list` TEXT, `days_num` INTEGER NOT NULL, `module_name` TEXT, `hash` TEXT, `resource_package_url` TEXT, `resource_package_size` INTEGER NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key pairs id with training_camp_id, so the same day id can appear once under each
        // camp.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `training_day` (`id` TEXT NOT NULL, `training_camp_id` TEXT NOT NULL, `day_num` INTEGER NOT NULL, `is_finished` INTEGER NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `training_camp_id`))");
        // The key pairs id with parent_id, so one course id can be stored under several parents.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`id` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `version` INTEGER NOT NULL, `level_string` TEXT, `banner` TEXT, `short_introduction` TEXT, `long_introduction` TEXT, `equipment` TEXT, `finish_count` INTEGER NOT NULL, `train_duration` TEXT, `module_name` TEXT, `hash` TEXT, `resource_package_url` TEXT, `resource_package_size` INTEGER NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `parent_id`))");
        // The key adds `order` to id and parent_id, so one action can repeat inside the same
        // parent at different positions. For example, action a1 under parent c1 at order 0 and
        // again at order 2 gives two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `action` (`id` TEXT NOT NULL, `english_name` TEXT, `parent_id` TEXT NOT NULL, `course_id` TEXT, `prepare_time` INTEGER NOT NULL, `youtube_url` TEXT, `video_url` TEXT, `preview_url` TEXT, `is_symmetry` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, `speech_point` TEXT, `introduction` TEXT, `speech_words` TEXT, `english_speech_words` TEXT, `per_time` REAL NOT NULL, `language` TEXT, `order` INTEGER NOT NULL, `name` TEXT, `total_time` REAL NOT NULL, `kcal` INTEGER NOT NULL, PRIMARY KEY(`id`, `parent_id`, `order`))");
        // `repeat` and `time` are backtick-quoted here like every other column name, which keeps
        // keyword-like names such as `repeat` and `order` valid SQL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`create_time` INTEGER NOT NULL, `id` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `time` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `main_list_module` (`name` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // time is the only key column, so two workout records with the same time value cannot both
        // be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `workout_record` (`time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `kcal` REAL NOT NULL, `finished` INTEGER NOT NULL, PRIMARY KEY(`time`))");
        // The master table holds the schema hash that Room reads back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 keeps a single row, and INSERT OR REPLACE overwrites it rather than
        // adding a second one when tables are recreated. The hash must equal the string passed
        // with the delegate below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"be65e28f8fa242d285e2d573135b2375\")");
      }

      // Removes the eight entity tables but leaves room_master_table in place. The createAllTables
      // call that follows rewrites its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `abtest_server_db`");
        _db.execSQL("DROP TABLE IF EXISTS `training_camp`");
        _db.execSQL("DROP TABLE IF EXISTS `training_day`");
        _db.execSQL("DROP TABLE IF EXISTS `course`");
        _db.execSQL("DROP TABLE IF EXISTS `action`");
        _db.execSQL("DROP TABLE IF EXISTS `reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `main_list_module`");
        _db.execSQL("DROP TABLE IF EXISTS `workout_record`");
      }

      // Called only after a brand-new database has had its tables created. It forwards to each
      // registered callback in list order, and mCallbacks is null when none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration checks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker is set up before user callbacks run,
        // so a callback already sees an initialized database object.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Compares every table on disk with the expected schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes the name, the SQLite type, whether it is NOT NULL, and its position in
        // the primary key, where 0 means not a key column.
        final HashMap<String, TableInfo.Column> _columnsAbtestServerDb = new HashMap<String, TableInfo.Column>(2);
        _columnsAbtestServerDb.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1));
        _columnsAbtestServerDb.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        // No foreign keys or indices are declared for any table, so every set here is empty. An
        // index added on disk would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAbtestServerDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAbtestServerDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAbtestServerDb = new TableInfo("abtest_server_db", _columnsAbtestServerDb, _foreignKeysAbtestServerDb, _indicesAbtestServerDb);
        // Reads the live schema of the table from the open file, so the check reflects what
        // migrations actually produced.
        final TableInfo _existingAbtestServerDb = TableInfo.read(_db, "abtest_server_db");
        // TableInfo.equals compares name, columns, foreign keys and indices. Any difference
        // throws, and the message prints the expected and found layouts side by side.
        if (! _infoAbtestServerDb.equals(_existingAbtestServerDb)) {
          throw new IllegalStateException("Migration didn't properly handle abtest_server_db(com.calnozo.fit.entity.abtest.ABTestDbBean).\n"
                  + " Expected:\n" + _infoAbtestServerDb + "\n"
                  + " Found:\n" + _existingAbtestServerDb);
        }
        // Seventeen columns, matching the CREATE statement for training_camp. Only id is a key
        // column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsTrainingCamp = new HashMap<String, TableInfo.Column>(17);
        _columnsTrainingCamp.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTrainingCamp.put("day_count", new TableInfo.Column("day_count", "INTEGER", true, 0));
        _columnsTrainingCamp.put("started", new TableInfo.Column("started", "INTEGER", true, 0));
        _columnsTrainingCamp.put("finished_days", new TableInfo.Column("finished_days", "INTEGER", true, 0));
        _columnsTrainingCamp.put("banner_url", new TableInfo.Column("banner_url", "TEXT", false, 0));
        _columnsTrainingCamp.put("cal_list", new TableInfo.Column("cal_list", "TEXT", false, 0));
        _columnsTrainingCamp.put("time_list", new TableInfo.Column("time_list", "TEXT", false, 0));
        _columnsTrainingCamp.put("days_num", new TableInfo.Column("days_num", "INTEGER", true, 0));
        _columnsTrainingCamp.put("module_name", new TableInfo.Column("module_name", "TEXT", false, 0));
        _columnsTrainingCamp.put("hash", new TableInfo.Column("hash", "TEXT", false, 0));
        _columnsTrainingCamp.put("resource_package_url", new TableInfo.Column("resource_package_url", "TEXT", false, 0));
        _columnsTrainingCamp.put("resource_package_size", new TableInfo.Column("resource_package_size", "INTEGER", true, 0));
        _columnsTrainingCamp.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsTrainingCamp.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsTrainingCamp.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTrainingCamp.put("total_time", new TableInfo.Column("total_time", "REAL", true, 0));
        _columnsTrainingCamp.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingCamp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingCamp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingCamp = new TableInfo("training_camp", _columnsTrainingCamp, _foreignKeysTrainingCamp, _indicesTrainingCamp);
        final TableInfo _existingTrainingCamp = TableInfo.read(_db, "training_camp");
        if (! _infoTrainingCamp.equals(_existingTrainingCamp)) {
          throw new IllegalStateException("Migration didn't properly handle training_camp(com.calnozo.fit.entity.model.TrainingCamp).\n"
                  + " Expected:\n" + _infoTrainingCamp + "\n"
                  + " Found:\n" + _existingTrainingCamp);
        }
        // Key positions 1 and 2 mirror PRIMARY KEY(`id`, `training_camp_id`). Swapping them would
        // not match the table on disk.
        final HashMap<String, TableInfo.Column> _columnsTrainingDay = new HashMap<String, TableInfo.Column>(9);
        _columnsTrainingDay.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTrainingDay.put("training_camp_id", new TableInfo.Column("training_camp_id", "TEXT", true, 2));
        _columnsTrainingDay.put("day_num", new TableInfo.Column("day_num", "INTEGER", true, 0));
        _columnsTrainingDay.put("is_finished", new TableInfo.Column("is_finished", "INTEGER", true, 0));
        _columnsTrainingDay.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsTrainingDay.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsTrainingDay.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTrainingDay.put("total_time", new TableInfo.Column("total_time", "REAL", true, 0));
        _columnsTrainingDay.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingDay = new TableInfo("training_day", _columnsTrainingDay, _foreignKeysTrainingDay, _indicesTrainingDay);
        final TableInfo _existingTrainingDay = TableInfo.read(_db, "training_day");
        if (! _infoTrainingDay.equals(_existingTrainingDay)) {
          throw new IllegalStateException("Migration didn't properly handle training_day(com.calnozo.fit.entity.model.TrainingDay).\n"
                  + " Expected:\n" + _infoTrainingDay + "\n"
                  + " Found:\n" + _existingTrainingDay);
        }
        // Nineteen columns. id and parent_id form the key at positions 1 and 2, as in the course
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCourse = new HashMap<String, TableInfo.Column>(19);
        _columnsCourse.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCourse.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 2));
        _columnsCourse.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsCourse.put("level_string", new TableInfo.Column("level_string", "TEXT", false, 0));
        _columnsCourse.put("banner", new TableInfo.Column("banner", "TEXT", false, 0));
        _columnsCourse.put("short_introduction", new TableInfo.Column("short_introduction", "TEXT", false, 0));
        _columnsCourse.put("long_introduction", new TableInfo.Column("long_introduction", "TEXT", false, 0));
        _columnsCourse.put("equipment", new TableInfo.Column("equipment", "TEXT", false, 0));
        _columnsCourse.put("finish_count", new TableInfo.Column("finish_count", "INTEGER", true, 0));
        _columnsCourse.put("train_duration", new TableInfo.Column("train_duration", "TEXT", false, 0));
        _columnsCourse.put("module_name", new TableInfo.Column("module_name", "TEXT", false, 0));
        _columnsCourse.put("hash", new TableInfo.Column("hash", "TEXT", false, 0));
        _columnsCourse.put("resource_package_url", new TableInfo.Column("resource_package_url", "TEXT", false, 0));
        _columnsCourse.put("resource_package_size", new TableInfo.Column("resource_package_size", "INTEGER", true, 0));
        _columnsCourse.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsCourse.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsCourse.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCourse.put("total_time", new TableInfo.Column("total_time", "REAL", true, 0));
        _columnsCourse.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourse = new TableInfo("course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final TableInfo _existingCourse = TableInfo.read(_db, "course");
        if (! _infoCourse.equals(_existingCourse)) {
          throw new IllegalStateException("Migration didn't properly handle course(com.calnozo.fit.entity.model.Course).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        // Twenty columns, matching the action CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsAction = new HashMap<String, TableInfo.Column>(20);
        _columnsAction.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAction.put("english_name", new TableInfo.Column("english_name", "TEXT", false, 0));
        _columnsAction.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 2));
        _columnsAction.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0));
        _columnsAction.put("prepare_time", new TableInfo.Column("prepare_time", "INTEGER", true, 0));
        _columnsAction.put("youtube_url", new TableInfo.Column("youtube_url", "TEXT", false, 0));
        _columnsAction.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsAction.put("preview_url", new TableInfo.Column("preview_url", "TEXT", false, 0));
        _columnsAction.put("is_symmetry", new TableInfo.Column("is_symmetry", "INTEGER", true, 0));
        _columnsAction.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0));
        _columnsAction.put("speech_point", new TableInfo.Column("speech_point", "TEXT", false, 0));
        _columnsAction.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsAction.put("speech_words", new TableInfo.Column("speech_words", "TEXT", false, 0));
        _columnsAction.put("english_speech_words", new TableInfo.Column("english_speech_words", "TEXT", false, 0));
        _columnsAction.put("per_time", new TableInfo.Column("per_time", "REAL", true, 0));
        _columnsAction.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        // Position 3 makes order the third key column after id (1) and parent_id (2), giving the
        // three-part key of the action table.
        _columnsAction.put("order", new TableInfo.Column("order", "INTEGER", true, 3));
        _columnsAction.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAction.put("total_time", new TableInfo.Column("total_time", "REAL", true, 0));
        _columnsAction.put("kcal", new TableInfo.Column("kcal", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAction = new TableInfo("action", _columnsAction, _foreignKeysAction, _indicesAction);
        final TableInfo _existingAction = TableInfo.read(_db, "action");
        if (! _infoAction.equals(_existingAction)) {
          throw new IllegalStateException("Migration didn't properly handle action(com.calnozo.fit.entity.model.Action).\n"
                  + " Expected:\n" + _infoAction + "\n"
                  + " Found:\n" + _existingAction);
        }
        // Every reminder column is NOT NULL, so each Column here passes true. id alone is the key.
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(5);
        _columnsReminder.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReminder.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        _columnsReminder.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsReminder.put("repeat", new TableInfo.Column("repeat", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final TableInfo _existingReminder = TableInfo.read(_db, "reminder");
        if (! _infoReminder.equals(_existingReminder)) {
          throw new IllegalStateException("Migration didn't properly handle reminder(com.calnozo.fit.entity.model.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        // name is both NOT NULL and the sole key, so each module name appears at most once.
        final HashMap<String, TableInfo.Column> _columnsMainListModule = new HashMap<String, TableInfo.Column>(2);
        _columnsMainListModule.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsMainListModule.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMainListModule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMainListModule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainListModule = new TableInfo("main_list_module", _columnsMainListModule, _foreignKeysMainListModule, _indicesMainListModule);
        final TableInfo _existingMainListModule = TableInfo.read(_db, "main_list_module");
        if (! _infoMainListModule.equals(_existingMainListModule)) {
          throw new IllegalStateException("Migration didn't properly handle main_list_module(com.calnozo.fit.entity.model.MainListModule).\n"
                  + " Expected:\n" + _infoMainListModule + "\n"
                  + " Found:\n" + _existingMainListModule);
        }
        // time is key position 1. kcal is REAL here, unlike the INTEGER kcal in the training
        // tables, and must stay so to match the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsWorkoutRecord = new HashMap<String, TableInfo.Column>(7);
        _columnsWorkoutRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 1));
        _columnsWorkoutRecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsWorkoutRecord.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsWorkoutRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWorkoutRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsWorkoutRecord.put("kcal", new TableInfo.Column("kcal", "REAL", true, 0));
        _columnsWorkoutRecord.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkoutRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkoutRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkoutRecord = new TableInfo("workout_record", _columnsWorkoutRecord, _foreignKeysWorkoutRecord, _indicesWorkoutRecord);
        final TableInfo _existingWorkoutRecord = TableInfo.read(_db, "workout_record");
        if (! _infoWorkoutRecord.equals(_existingWorkoutRecord)) {
          throw new IllegalStateException("Migration didn't properly handle workout_record(com.calnozo.fit.entity.model.WorkoutRecord).\n"
                  + " Expected:\n" + _infoWorkoutRecord + "\n"
                  + " Found:\n" + _existingWorkoutRecord);
        }
      }
    }, "be65e28f8fa242d285e2d573135b2375");
    // Passes through the context and the database name from the configuration. The callback is the
    // RoomOpenHelper built above, which carries the delegate and the hash.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the configuration decides which concrete helper is returned.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers. A table left out of this list would produce no
   * change notifications.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "abtest_server_db","training_camp","training_day","course","action","reminder","main_list_module","workout_record");
  }

  /**
   * Empties all eight entity tables but keeps the tables and room_master_table, so the schema and
   * stored hash survive.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The eight deletes commit together. If any throws, setTransactionSuccessful is skipped and
      // the transaction rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `abtest_server_db`");
      _db.execSQL("DELETE FROM `training_camp`");
      _db.execSQL("DELETE FROM `training_day`");
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `action`");
      _db.execSQL("DELETE FROM `reminder`");
      _db.execSQL("DELETE FROM `main_list_module`");
      _db.execSQL("DELETE FROM `workout_record`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction is always closed before the cleanup below.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint. The returned cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this call was nested in an outer transaction
      // that is still open, the compaction step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the first read needs no lock once the DAO exists.
   */
  @Override
  public com.calnozo.fit.db.dao.AbTestDao abTestDao() {
    if (abTestDao != null) {
      return abTestDao;
    } else {
      // Locks on the database object itself. Every other accessor here uses the same lock, so they
      // briefly wait on one another.
      synchronized(this) {
        // The second check stops a thread that waited at the lock from replacing the instance an
        // earlier thread already stored.
        if(abTestDao == null) {
          // The DAO receives this database object at construction.
          abTestDao = new com.calnozo.fit.db.dao.AbTestDao_Impl(this);
        }
        return abTestDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as abTestDao. This accessor returns the TrainingDao instance held
   * in trainingDao.
   */
  @Override
  public com.calnozo.fit.db.dao.TrainingDao trainingDao() {
    if (trainingDao != null) {
      return trainingDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that only one TrainingDao_Impl is ever stored for this
        // database.
        if(trainingDao == null) {
          trainingDao = new com.calnozo.fit.db.dao.TrainingDao_Impl(this);
        }
        return trainingDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as abTestDao, holding a ReminderDaoImpl in reminderDao.
   */
  @Override
  public com.calnozo.fit.db.dao.ReminderDao reminderDao() {
    if (reminderDao != null) {
      return reminderDao;
    } else {
      synchronized(this) {
        if(reminderDao == null) {
          // Re-checked under the lock, then given this database object, as in the other accessors.
          reminderDao = new com.calnozo.fit.db.dao.ReminderDaoImpl(this);
        }
        return reminderDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as abTestDao, holding a WorkoutRecordDaoImpl in workoutRecordDao.
   */
  @Override
  public com.calnozo.fit.db.dao.WorkoutRecordDao workoutRecordDao() {
    if (workoutRecordDao != null) {
      return workoutRecordDao;
    } else {
      synchronized(this) {
        if(workoutRecordDao == null) {
          // Re-checked under the lock, then built with this database object and kept for every
          // later call.
          workoutRecordDao = new com.calnozo.fit.db.dao.WorkoutRecordDaoImpl(this);
        }
        return workoutRecordDao;
      }
    }
  }
}
