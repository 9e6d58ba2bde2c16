/*
 * Stores tracking events in the track_event table through Room. Inserts replace rows with the same
 * eventId, updates and deletes match on eventId, and each write runs in its own transaction.
 * fetchBatch reads up to limit rows of one synced state, highest priority first. The three counts
 * share countWhere. Columns are eventId, priority, payload (nullable) and synced (stored as 1 or
 * 0).
 */
package android.content;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** The implementation of the [EventDao] for the EventDatabase, in Room's generated form. */
public final class EventDao_Impl implements EventDao {
  /**
   * The database in which each write opens and ends its transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

  private final EntityDeletionOrUpdateAdapter<Event> __updateAdapterOfEvent;

  public EventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: inserting an eventId already present overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `track_event` (`eventId`,`priority`,`payload`,`synced`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Event entity) {
        bindEvent(statement, entity);
      }
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `track_event` WHERE `eventId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Event entity) {
        // Binds only the key; the entity's other fields play no part in the delete.
        statement.bindString(1, entity.getEventId());
      }
    };
    this.__updateAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict; eventId is set to the same
        // id that the WHERE clause binds at position 5.
        return "UPDATE OR ABORT `track_event` SET `eventId` = ?,`priority` = ?,`payload` = ?,`synced` = ? WHERE `eventId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Event entity) {
        bindEvent(statement, entity);
        // The WHERE key; an entity whose id has no row changes nothing.
        statement.bindString(5, entity.getEventId());
      }
    };
  }

  private static void bindEvent(final SupportSQLiteStatement statement, final Event entity) {
    statement.bindString(1, entity.getEventId());
    statement.bindLong(2, entity.getPriority());
    // A null payload is stored as SQL NULL and read back as null by fetchBatch.
    if (entity.getPayload() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getPayload());
    }
    // Stored as 1 or 0, the same values that the synced = ? queries bind.
    statement.bindLong(4, entity.getSynced() ? 1 : 0);
  }

  @Override
  public void insert(final Event entity) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; an exception rolls
      // the write back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Event> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any entity leaves none written.
      __insertionAdapterOfEvent.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final Event entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEvent.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Event entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEvent.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<Event> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update for each entity inside the one transaction.
      __updateAdapterOfEvent.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Event> fetchBatch(final int limit, final boolean synced) {
    // For example, limit 50 and synced false give up to 50 unsynced rows, priority 9 before 3.
    final String _sql = "SELECT * FROM `track_event` WHERE `synced` = ? ORDER BY `priority` DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, synced ? 1 : 0);
    _statement.bindLong(2, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // With no matching rows the result is an empty list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item = new Event();
        _item.setEventId(_cursor.getString(_cursorIndexOfEventId));
        _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
        _item.setPayload(_cursor.isNull(_cursorIndexOfPayload) ? null : _cursor.getString(_cursorIndexOfPayload));
        _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the query back to Room's pool after the cursor is closed.
      _statement.release();
    }
  }

  private int countWhere(final String _sql, final Integer synced) {
    // No argument slot when synced is null, since count()'s query has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, synced == null ? 0 : 1);
    if (synced != null) {
      _statement.bindLong(1, synced);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns 0 if the cursor has no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    return countWhere("SELECT COUNT(*) FROM `track_event`", null);
  }

  @Override
  public int countPending() {
    // 0 selects the unsynced rows, as bindEvent stores them.
    return countWhere("SELECT COUNT(*) FROM `track_event` WHERE `synced` = ?", 0);
  }

  @Override
  public int countSent() {
    return countWhere("SELECT COUNT(*) FROM `track_event` WHERE `synced` = ?", 1);
  }
}
