/*
 * Supplies the concrete database behind MainRoom: the open helper that creates, drops and checks
 * the four tables for schema version 7, a transactional clear of all rows, the invalidation
 * tracker over those tables, and the DAO getters. createOpenHelper wraps a RoomOpenHelper.Delegate
 * whose hooks Room calls while opening the file. It calls createAllTables for a new file and
 * onPreMigrate and onPostMigrate around the migrations registered in MainRoom. It calls
 * onValidateSchema to compare the real tables with the expected ones, and onOpen once the file is
 * ready. The DAO fields are shared across threads and are built lazily under this object's lock.
 */
package com.bn.sketch.pedometer.Room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.BloodSugarDao;
import app.data.BloodSugarDaoImpl;
import app.data.HealthDao;
import app.data.HealthDaoImpl;
import app.data.MindDao;
import app.data.MindDaoImpl;
import app.data.StepDao;
import app.data.StepDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MainRoom_Impl extends MainRoom {
  // volatile makes the unlocked null check in getStepDao see a fully built DAO once another thread
  // has published it; the three fields below rely on the same rule.
  private volatile StepDao stepDao;

  private volatile HealthDao healthDao;

  private volatile BloodSugarDao bloodSugarDao;

  private volatile MindDao mindDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 7 is the schema version and must equal the target of the last migration in MainRoom (6 to
    // 7); otherwise a stored version 6 file has no way to reach it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table here must match the expected column, key and index descriptions in onValidateSchema below.
        // A change on one side without the other makes the open check fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_step` (`s_step` REAL, `s_time` REAL, `s_distance` REAL, `s_intensity` REAL, `s_date` REAL NOT NULL, PRIMARY KEY(`s_date`))");
        // Migration 5 to 6 creates the same index, so new and upgraded files both hold the
        // idx_date that onValidateSchema expects.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_date` ON `t_step` (`s_date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_health` (`date` REAL NOT NULL, `weight` REAL, `systolic` INTEGER, `diastolic` INTEGER, `heart` INTEGER, `temperature` REAL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_blood_sugar` (`date` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_mind` (`date` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the same string that is passed below as the first hash argument of
        // RoomOpenHelper, so both must be changed together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2bba5697074fc6abdf0ef8b4c7541c74')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all four tables, then passes the database to every entry of mCallbacks in list order. mCallbacks
        // may be null, so no entries are called then.
        _db.execSQL("DROP TABLE IF EXISTS `t_step`");
        _db.execSQL("DROP TABLE IF EXISTS `t_health`");
        _db.execSQL("DROP TABLE IF EXISTS `t_blood_sugar`");
        _db.execSQL("DROP TABLE IF EXISTS `t_mind`");
        if (MainRoom_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MainRoom_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MainRoom_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only forwards to the registered callbacks, in list order; the tables themselves come
        // from createAllTables.
        if (MainRoom_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MainRoom_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MainRoom_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before internalInitInvalidationTracker runs and before any entry of mCallbacks is called.
        MainRoom_Impl.this.mDatabase = _db;
        // Sets up the tracker on this connection so that writes to the four tables named in
        // createInvalidationTracker are noticed.
        MainRoom_Impl.this.internalInitInvalidationTracker(_db);
        if (MainRoom_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MainRoom_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MainRoom_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers after migrating; none of the four tables is created as a
        // full-text table here, so none of its own are expected.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTStep = new HashMap<>(5);
        // Column arguments are name, type, NOT NULL flag, primary key position, default value and
        // source. For example s_step is nullable with position 0, meaning not in the key, while
        // s_date below is NOT NULL with position 1, the only key column.
        _columnsTStep.put("s_step", new TableInfo.Column("s_step", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_time", new TableInfo.Column("s_time", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_distance", new TableInfo.Column("s_distance", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_intensity", new TableInfo.Column("s_intensity", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_date", new TableInfo.Column("s_date", "REAL", true, 1, null, 1));
        final HashSet _foreignKeysTStep = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTStep = new HashSet<>(1);
        // A non-unique index named idx_date over s_date ascending, matching the one created in
        // createAllTables and migration 5 to 6.
        _indicesTStep.add(new TableInfo.Index("idx_date", false, Arrays.asList("s_date"), Arrays.asList("ASC")));
        final TableInfo _infoTStep = new TableInfo("t_step", _columnsTStep, _foreignKeysTStep, _indicesTStep);
        // Reads the table's actual columns, foreign keys and indexes from the open file; equals
        // compares them with the expected description.
        final TableInfo _existingTStep = TableInfo.read(_db, "t_step");
        if (!_infoTStep.equals(_existingTStep)) {
          // Returns at the first mismatched table, so later tables are not checked; Room refuses
          // to open the file and reports this expected-versus-found text.
          return new RoomOpenHelper.ValidationResult(false, "t_step(com.bn.sketch.pedometer.Room.MainEntity).\n"
                  + " Expected:\n" + _infoTStep + "\n"
                  + " Found:\n" + _existingTStep);
        }
        final HashMap<String, TableInfo.Column> _columnsTHealth = new HashMap<>(6);
        // date is REAL here, while t_blood_sugar and t_mind use INTEGER keys; each type must match
        // the CREATE statement in its migration.
        _columnsTHealth.put("date", new TableInfo.Column("date", "REAL", true, 1, null, 1));
        _columnsTHealth.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, 1));
        _columnsTHealth.put("systolic", new TableInfo.Column("systolic", "INTEGER", false, 0, null, 1));
        _columnsTHealth.put("diastolic", new TableInfo.Column("diastolic", "INTEGER", false, 0, null, 1));
        _columnsTHealth.put("heart", new TableInfo.Column("heart", "INTEGER", false, 0, null, 1));
        _columnsTHealth.put("temperature", new TableInfo.Column("temperature", "REAL", false, 0, null, 1));
        final HashSet _foreignKeysTHealth = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTHealth = new HashSet<>(0);
        final TableInfo _infoTHealth = new TableInfo("t_health", _columnsTHealth, _foreignKeysTHealth, _indicesTHealth);
        final TableInfo _existingTHealth = TableInfo.read(_db, "t_health");
        if (!_infoTHealth.equals(_existingTHealth)) {
          return new RoomOpenHelper.ValidationResult(false, "t_health(com.bn.sketch.pedometer.Room.HealthEntity).\n"
                  + " Expected:\n" + _infoTHealth + "\n"
                  + " Found:\n" + _existingTHealth);
        }
        final HashMap<String, TableInfo.Column> _columnsTBloodSugar = new HashMap<>(2);
        _columnsTBloodSugar.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, 1));
        _columnsTBloodSugar.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTBloodSugar = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTBloodSugar = new HashSet<>(0);
        final TableInfo _infoTBloodSugar = new TableInfo("t_blood_sugar", _columnsTBloodSugar, _foreignKeysTBloodSugar, _indicesTBloodSugar);
        final TableInfo _existingTBloodSugar = TableInfo.read(_db, "t_blood_sugar");
        if (!_infoTBloodSugar.equals(_existingTBloodSugar)) {
          return new RoomOpenHelper.ValidationResult(false, "t_blood_sugar(com.bn.sketch.pedometer.Room.BloodSugarEntity).\n"
                  + " Expected:\n" + _infoTBloodSugar + "\n"
                  + " Found:\n" + _existingTBloodSugar);
        }
        final HashMap<String, TableInfo.Column> _columnsTMind = new HashMap<>(2);
        _columnsTMind.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, 1));
        _columnsTMind.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTMind = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTMind = new HashSet<>(0);
        final TableInfo _infoTMind = new TableInfo("t_mind", _columnsTMind, _foreignKeysTMind, _indicesTMind);
        final TableInfo _existingTMind = TableInfo.read(_db, "t_mind");
        if (!_infoTMind.equals(_existingTMind)) {
          return new RoomOpenHelper.ValidationResult(false, "t_mind(com.bn.sketch.pedometer.Room.MindEntity).\n"
                  + " Expected:\n" + _infoTMind + "\n"
                  + " Found:\n" + _existingTMind);
        }
        // All four tables matched, so opening continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2bba5697074fc6abdf0ef8b4c7541c74", "698c134f9aebf82a6a1ff7a5ac4297ea");
    // The file name comes from the configuration built by Room.databaseBuilder in MainRoom, and
    // _openCallback receives the create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs first; it throws on the main thread unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction; if one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_step`");
      _db.execSQL("DELETE FROM `t_health`");
      _db.execSQL("DELETE FROM `t_blood_sugar`");
      _db.execSQL("DELETE FROM `t_mind`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches exactly the four listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_step","t_health","t_blood_sugar","t_mind");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports as required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StepDao.class, StepDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HealthDao.class, HealthDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BloodSugarDao.class, BloodSugarDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MindDao.class, MindDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Empty because no upgrade here is automatic; every version step comes from the migrations
    // added in MainRoom.getInstance.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecsMap) {
    // No automatic migrations are returned, for the same reason as the empty spec set above.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public StepDao getStepDao() {
    // Double-checked creation: the common path reads the volatile field without locking, and only
    // the first callers lock this object and check again, so two racing threads still share one
    // StepDaoImpl.
    if (stepDao != null) {
      return stepDao;
    } else {
      synchronized(this) {
        if(stepDao == null) {
          stepDao = new StepDaoImpl(this);
        }
        return stepDao;
      }
    }
  }

  @Override
  public HealthDao getHealthDao() {
    if (healthDao != null) {
      return healthDao;
    } else {
      synchronized(this) {
        // Same pattern as getStepDao; the re-check inside the lock stops a second HealthDaoImpl
        // when two threads pass the outer null check together.
        if(healthDao == null) {
          healthDao = new HealthDaoImpl(this);
        }
        return healthDao;
      }
    }
  }

  @Override
  public BloodSugarDao getBloodSugarDao() {
    if (bloodSugarDao != null) {
      return bloodSugarDao;
    } else {
      synchronized(this) {
        // Same double-checked creation, giving one BloodSugarDaoImpl per database instance.
        if(bloodSugarDao == null) {
          bloodSugarDao = new BloodSugarDaoImpl(this);
        }
        return bloodSugarDao;
      }
    }
  }

  @Override
  public MindDao getMindDao() {
    if (mindDao != null) {
      return mindDao;
    } else {
      synchronized(this) {
        // Same double-checked creation, giving one MindDaoImpl per database instance.
        if(mindDao == null) {
          mindDao = new MindDaoImpl(this);
        }
        return mindDao;
      }
    }
  }
}
