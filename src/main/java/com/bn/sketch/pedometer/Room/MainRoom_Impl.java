package com.bn.sketch.pedometer.Room;

import G0.q_2;
import G0.s_2;

import androidx.room.InvalidationTracker;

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
  // Volatile so the unlocked first read in each getter sees a fully built DAO.
  private volatile StepDao stepDao;

  private volatile HealthDao healthDao;

  private volatile BloodSugarDao bloodSugarDao;

  private volatile MindDao mindDao;

  @Override
  protected P0.h_2 i(G0.f_2 configuration) {
    // The 7 must equal the highest migration target in MainRoom.
    final s_2 _openCallback = new s_2(configuration, new s_2.b_2(7) {
      @Override
      public void a(P0.g_2 _db) {
        // Every table here must match the expected column, key and index descriptions in g below.
        // A change on one side without the other makes the open check fail.
        _db.G("CREATE TABLE IF NOT EXISTS `t_step` (`s_step` REAL, `s_time` REAL, `s_distance` REAL, `s_intensity` REAL, `s_date` REAL NOT NULL, PRIMARY KEY(`s_date`))");
        _db.G("CREATE INDEX IF NOT EXISTS `idx_date` ON `t_step` (`s_date`)");
        _db.G("CREATE TABLE IF NOT EXISTS `t_health` (`date` REAL NOT NULL, `weight` REAL, `systolic` INTEGER, `diastolic` INTEGER, `heart` INTEGER, `temperature` REAL, PRIMARY KEY(`date`))");
        _db.G("CREATE TABLE IF NOT EXISTS `t_blood_sugar` (`date` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`date`))");
        _db.G("CREATE TABLE IF NOT EXISTS `t_mind` (`date` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`date`))");
        _db.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed after the callback below.
        _db.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2bba5697074fc6abdf0ef8b4c7541c74')");
      }

      @Override
      public void b(P0.g_2 _db) {
        // Drops all four tables, then passes the database to every entry of h_4 in list order. h_4
        // may be null, so no entries are called then.
        _db.G("DROP TABLE IF EXISTS `t_step`");
        _db.G("DROP TABLE IF EXISTS `t_health`");
        _db.G("DROP TABLE IF EXISTS `t_blood_sugar`");
        _db.G("DROP TABLE IF EXISTS `t_mind`");
        if (MainRoom_Impl.this.h_4 != null) {
          for (int _i = 0, _size = MainRoom_Impl.this.h_4.size(); _i < _size; _i++) {
            ((q_2.b_2) MainRoom_Impl.this.h_4.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void c(P0.g_2 _db) {
        if (MainRoom_Impl.this.h_4 != null) {
          for (int _i = 0, _size = MainRoom_Impl.this.h_4.size(); _i < _size; _i++) {
            ((q_2.b_2) MainRoom_Impl.this.h_4.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(P0.g_2 _db) {
        // The database is stored before v runs and before any entry of h_4 is called.
        MainRoom_Impl.this.a = _db;
        MainRoom_Impl.this.v(_db);
        if (MainRoom_Impl.this.h_4 != null) {
          for (int _i = 0, _size = MainRoom_Impl.this.h_4.size(); _i < _size; _i++) {
            ((q_2.b_2) MainRoom_Impl.this.h_4.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(P0.g_2 _db) {
      }

      @Override
      public void f(P0.g_2 _db) {
        I0.b_2.a(_db);
      }

      @Override
      public s_2.c_2 g(P0.g_2 _db) {
        // Each table's expected columns, foreign keys and indices are compared with those read
        // from the database. The first mismatch returns false with both forms in the message.
        // Success is returned only when all four tables match. For t_step, s_date is the only
        // column marked true and 1, matching its NOT NULL primary key.
        final HashMap<String, I0.d_2.a_2> _columnsTStep = new HashMap<>(5);
        _columnsTStep.put("s_step", new I0.d_2.a_2("s_step", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_time", new I0.d_2.a_2("s_time", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_distance", new I0.d_2.a_2("s_distance", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_intensity", new I0.d_2.a_2("s_intensity", "REAL", false, 0, null, 1));
        _columnsTStep.put("s_date", new I0.d_2.a_2("s_date", "REAL", true, 1, null, 1));
        final HashSet _foreignKeysTStep = new HashSet<>(0);
        final HashSet<I0.d_2.e_2> _indicesTStep = new HashSet<>(1);
        // Must match idx_date as created both here and in the 5-to-6 migration, on s_date
        // ascending and not unique.
        _indicesTStep.add(new I0.d_2.e_2("idx_date", false, Arrays.asList("s_date"), Arrays.asList("ASC")));
        final I0.d_2 _infoTStep = new I0.d_2("t_step", _columnsTStep, _foreignKeysTStep, _indicesTStep);
        final I0.d_2 _existingTStep = I0.d_2.a(_db, "t_step");
        if (!_infoTStep.equals(_existingTStep)) {
          return new s_2.c_2(false, "t_step(com.bn.sketch.pedometer.Room.MainEntity).\n"
                  + " Expected:\n" + _infoTStep + "\n"
                  + " Found:\n" + _existingTStep);
        }
        final HashMap<String, I0.d_2.a_2> _columnsTHealth = new HashMap<>(6);
        // Here date is REAL, while t_blood_sugar and t_mind use INTEGER. Changing any of these
        // needs a matching migration.
        _columnsTHealth.put("date", new I0.d_2.a_2("date", "REAL", true, 1, null, 1));
        _columnsTHealth.put("weight", new I0.d_2.a_2("weight", "REAL", false, 0, null, 1));
        _columnsTHealth.put("systolic", new I0.d_2.a_2("systolic", "INTEGER", false, 0, null, 1));
        _columnsTHealth.put("diastolic", new I0.d_2.a_2("diastolic", "INTEGER", false, 0, null, 1));
        _columnsTHealth.put("heart", new I0.d_2.a_2("heart", "INTEGER", false, 0, null, 1));
        _columnsTHealth.put("temperature", new I0.d_2.a_2("temperature", "REAL", false, 0, null, 1));
        final HashSet _foreignKeysTHealth = new HashSet<>(0);
        final HashSet<I0.d_2.e_2> _indicesTHealth = new HashSet<>(0);
        final I0.d_2 _infoTHealth = new I0.d_2("t_health", _columnsTHealth, _foreignKeysTHealth, _indicesTHealth);
        final I0.d_2 _existingTHealth = I0.d_2.a(_db, "t_health");
        if (!_infoTHealth.equals(_existingTHealth)) {
          return new s_2.c_2(false, "t_health(com.bn.sketch.pedometer.Room.HealthEntity).\n"
                  + " Expected:\n" + _infoTHealth + "\n"
                  + " Found:\n" + _existingTHealth);
        }
        final HashMap<String, I0.d_2.a_2> _columnsTBloodSugar = new HashMap<>(2);
        _columnsTBloodSugar.put("date", new I0.d_2.a_2("date", "INTEGER", true, 1, null, 1));
        _columnsTBloodSugar.put("content", new I0.d_2.a_2("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTBloodSugar = new HashSet<>(0);
        final HashSet<I0.d_2.e_2> _indicesTBloodSugar = new HashSet<>(0);
        final I0.d_2 _infoTBloodSugar = new I0.d_2("t_blood_sugar", _columnsTBloodSugar, _foreignKeysTBloodSugar, _indicesTBloodSugar);
        final I0.d_2 _existingTBloodSugar = I0.d_2.a(_db, "t_blood_sugar");
        if (!_infoTBloodSugar.equals(_existingTBloodSugar)) {
          return new s_2.c_2(false, "t_blood_sugar(com.bn.sketch.pedometer.Room.BloodSugarEntity).\n"
                  + " Expected:\n" + _infoTBloodSugar + "\n"
                  + " Found:\n" + _existingTBloodSugar);
        }
        final HashMap<String, I0.d_2.a_2> _columnsTMind = new HashMap<>(2);
        _columnsTMind.put("date", new I0.d_2.a_2("date", "INTEGER", true, 1, null, 1));
        _columnsTMind.put("content", new I0.d_2.a_2("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTMind = new HashSet<>(0);
        final HashSet<I0.d_2.e_2> _indicesTMind = new HashSet<>(0);
        final I0.d_2 _infoTMind = new I0.d_2("t_mind", _columnsTMind, _foreignKeysTMind, _indicesTMind);
        final I0.d_2 _existingTMind = I0.d_2.a(_db, "t_mind");
        if (!_infoTMind.equals(_existingTMind)) {
          return new s_2.c_2(false, "t_mind(com.bn.sketch.pedometer.Room.MindEntity).\n"
                  + " Expected:\n" + _infoTMind + "\n"
                  + " Found:\n" + _existingTMind);
        }
        return new s_2.c_2(true, null);
      }
    }, "2bba5697074fc6abdf0ef8b4c7541c74", "698c134f9aebf82a6a1ff7a5ac4297ea");
    final P0.h_2.b_2 _sqliteConfig = P0.h_2.b_2.a(configuration.a)
        .d(configuration.b)
        .c(_openCallback)
        .b();
    final P0.h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker h() {
    // No shadow tables or views exist. Only these four table names are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_step","t_health","t_blood_sugar","t_mind");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converter lists are kept per DAO interface, each taken from its implementation.
    _typeConvertersMap.put(StepDao.class, StepDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HealthDao.class, HealthDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BloodSugarDao.class, BloodSugarDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MindDao.class, MindDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set p() {
    // Empty, because no automatic migrations are declared. Upgrades come from the migrations added
    // in MainRoom.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List k(Map autoMigrationSpecsMap) {
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public StepDao getStepDao() {
    // Double-checked creation. The lock is taken only while the DAO is still null. The second
    // check inside it keeps two threads from each building one.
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
    // Same double-checked creation as getStepDao.
    if (healthDao != null) {
      return healthDao;
    } else {
      synchronized(this) {
        if(healthDao == null) {
          healthDao = new HealthDaoImpl(this);
        }
        return healthDao;
      }
    }
  }

  @Override
  public BloodSugarDao getBloodSugarDao() {
    // Same double-checked creation as getStepDao.
    if (bloodSugarDao != null) {
      return bloodSugarDao;
    } else {
      synchronized(this) {
        if(bloodSugarDao == null) {
          bloodSugarDao = new BloodSugarDaoImpl(this);
        }
        return bloodSugarDao;
      }
    }
  }

  @Override
  public MindDao getMindDao() {
    // Same double-checked creation as getStepDao.
    if (mindDao != null) {
      return mindDao;
    } else {
      synchronized(this) {
        if(mindDao == null) {
          mindDao = new MindDaoImpl(this);
        }
        return mindDao;
      }
    }
  }
}
