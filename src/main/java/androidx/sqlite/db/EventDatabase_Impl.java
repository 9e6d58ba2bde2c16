/*
 * Room's concrete EventDatabase at schema version 1: its open helper creates, drops and validates
 * the event table, and the DAO is built lazily on top of it. On each open, the database handle is
 * kept and the invalidation tracker is started before any registered callback runs. Every SQL
 * statement, table name and column name here is the text that i1.a yields, not a literal.
 * clearAllTables runs one statement inside a transaction; after the transaction ends it runs a
 * query and, if no transaction is still open, one more statement.
 */
package androidx.sqlite.db;

import android.content.i1;
import android.content.EventDao;
import android.content.EventDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventDatabase_Impl extends EventDatabase {
  /**
   * Volatile, so the unlocked first check in getDao sees a DAO that another thread has fully
   * published.
   */
  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration configuration) {
    // Delegate(1) sets version 1, which RoomOpenHelper compares with the file's stored version
    // before it creates or migrates.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL(i1.a(new byte[]{}, new byte[]{}));
        _db.execSQL(i1.a(new byte[]{}, new byte[]{}));
        _db.execSQL(i1.a(new byte[]{}, new byte[]{}));
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL(i1.a(new byte[]{}, new byte[]{}));
        // mCallbacks may be null, so it is checked before each callback is told about the
        // destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The handle is kept and the tracker is started before the callbacks, so they run against
        // an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Drops the full-text-search sync triggers before a migration so they cannot fire while it
        // runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase _db) {
        // Expects four columns: the first one put is the single-column primary key and the third
        // is the only nullable one; createdFrom 1 marks each column as declared by the entity.
        final HashMap<String, TableInfo.Column> _columnsRoom = new HashMap<String, TableInfo.Column>(4);
        _columnsRoom.put(i1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(i1.a(new byte[]{}, new byte[]{}), i1.a(new byte[]{}, new byte[]{}), true, 1, null, 1));
        _columnsRoom.put(i1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(i1.a(new byte[]{}, new byte[]{}), i1.a(new byte[]{}, new byte[]{}), true, 0, null, 1));
        _columnsRoom.put(i1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(i1.a(new byte[]{}, new byte[]{}), i1.a(new byte[]{}, new byte[]{}), false, 0, null, 1));
        _columnsRoom.put(i1.a(new byte[]{}, new byte[]{}), new TableInfo.Column(i1.a(new byte[]{}, new byte[]{}), i1.a(new byte[]{}, new byte[]{}), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoom = new TableInfo(i1.a(new byte[]{}, new byte[]{}), _columnsRoom, _foreignKeysRoom, _indicesRoom);
        // Reads the table as it exists in the file; any difference in columns, foreign keys or
        // indices fails validation, and both descriptions go into the message.
        final TableInfo _infoRecord = TableInfo.read(_db, i1.a(new byte[]{}, new byte[]{}));
        if (!_infoRoom.equals(_infoRecord)) {
          return new RoomOpenHelper.ValidationResult(false, i1.a(new byte[]{}, new byte[]{}) + _infoRoom
                  + i1.a(new byte[]{}, new byte[]{}) + _infoRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, i1.a(new byte[]{}, new byte[]{}), i1.a(new byte[]{}, new byte[]{}));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, and the tracker watches the one table that i1.a names.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, i1.a(new byte[]{}, new byte[]{}));
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless main-thread queries were allowed, because the work
    // blocks on disk.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL(i1.a(new byte[]{}, new byte[]{}));
      setTransactionSuccessful();
    } finally {
      // The transaction ends before the follow-up query and statement, which must run outside it;
      // the statement is skipped while an outer transaction is still open.
      endTransaction();
      _db.query(i1.a(new byte[]{}, new byte[]{})).close();
      if (!_db.inTransaction()) {
        _db.execSQL(i1.a(new byte[]{}, new byte[]{}));
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no auto-migrations, so the given spec map goes unused.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Lazily creates the DAO with double-checked locking.
  @Override
  public EventDao getDao() {
    // Fast path without a lock once the DAO exists; the second check inside the lock stops two
    // threads from each building one.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
