/*
 * Stores and reads rows of the PoolMode table through Room, mapping each row to a PoolModeEntity
 * with an int id and nullable serial number and mode strings. The constructor prepares an
 * insertion adapter, id-keyed delete and update adapters and a shared statement that empties the
 * table. Each write method, including the list insert, runs in one transaction that commits only
 * when every step returns normally. getAll returns every row as a list. The two finders each
 * return only the first matching row, or null when none match, and always close their cursor and
 * release their pooled query.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PoolModeDao_Impl implements PoolModeDao {
  /**
   * Database backing every adapter and query below; all writes start and end transactions on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PoolModeEntity> __insertionAdapterOfPoolModeEntity;

  private final EntityDeletionOrUpdateAdapter<PoolModeEntity> __deletionAdapterOfPoolModeEntity;

  private final EntityDeletionOrUpdateAdapter<PoolModeEntity> __updateAdapterOfPoolModeEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PoolModeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPoolModeEntity = new EntityInsertionAdapter<PoolModeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, which lets SQLite assign the key if poolMode_id is an
        // integer primary key. For example, (0, "SN1", "auto") binds as NULL, 'SN1', 'auto'. OR
        // ABORT turns a key or constraint conflict into an exception rather than an overwrite.
        return "INSERT OR ABORT INTO `PoolMode`(`poolMode_id`,`poolMode_serialnumber`,`poolMode_mode`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoolModeEntity value) {
        stmt.bindLong(1, value.getPoolMode_id());
        // Both string columns accept null; they are bound with bindNull because bindString does
        // not take a Java null.
        if (value.getPoolMode_serialnumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPoolMode_serialnumber());
        }
        if (value.getPoolMode_mode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPoolMode_mode());
        }
      }
    };
    this.__deletionAdapterOfPoolModeEntity = new EntityDeletionOrUpdateAdapter<PoolModeEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on poolMode_id alone, so the serial number and mode of the passed
        // entity are ignored.
        return "DELETE FROM `PoolMode` WHERE `poolMode_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoolModeEntity value) {
        stmt.bindLong(1, value.getPoolMode_id());
      }
    };
    this.__updateAdapterOfPoolModeEntity = new EntityDeletionOrUpdateAdapter<PoolModeEntity>(__db) {
      @Override
      public String createQuery() {
        // poolMode_id is both set and used as the WHERE key, from the same getter, so an update
        // rewrites serial number and mode in place and cannot move a row to another id. An entity
        // whose id is not in the table changes nothing.
        return "UPDATE OR ABORT `PoolMode` SET `poolMode_id` = ?,`poolMode_serialnumber` = ?,`poolMode_mode` = ? WHERE `poolMode_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoolModeEntity value) {
        stmt.bindLong(1, value.getPoolMode_id());
        if (value.getPoolMode_serialnumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPoolMode_serialnumber());
        }
        if (value.getPoolMode_mode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPoolMode_mode());
        }
        // Position 4 is the WHERE key, bound again after the three SET values.
        stmt.bindLong(4, value.getPoolMode_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PoolMode";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<PoolModeEntity> poolModes) {
    // Blocking DAO calls refuse to run inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any element fails,
      // setTransactionSuccessful is skipped and every row from this call rolls back. An empty list
      // commits a transaction with no rows written.
      __insertionAdapterOfPoolModeEntity.insert(poolModes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PoolModeEntity poolMode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row insert, committed on its own.
      __insertionAdapterOfPoolModeEntity.insert(poolMode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PoolModeEntity poolMode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPoolModeEntity.handle(poolMode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PoolModeEntity poolMode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPoolModeEntity.handle(poolMode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before beginTransaction and released after endTransaction in finally, so the shared
    // statement is returned even if executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PoolModeEntity> getAll() {
    final String _sql = "SELECT * FROM PoolMode";
    // Zero bind slots. The pooled query is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Any missing column makes the lookup throw before the loop begins.
      final int _cursorIndexOfPoolModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_id");
      final int _cursorIndexOfPoolModeSerialnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_serialnumber");
      final int _cursorIndexOfPoolModeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_mode");
      // Sized by the row count. An empty table gives an empty list, not null.
      final List<PoolModeEntity> _result = new ArrayList<PoolModeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PoolModeEntity _item;
        final int _tmpPoolMode_id;
        _tmpPoolMode_id = _cursor.getInt(_cursorIndexOfPoolModeId);
        final String _tmpPoolMode_serialnumber;
        if (_cursor.isNull(_cursorIndexOfPoolModeSerialnumber)) {
          _tmpPoolMode_serialnumber = null;
        } else {
          _tmpPoolMode_serialnumber = _cursor.getString(_cursorIndexOfPoolModeSerialnumber);
        }
        final String _tmpPoolMode_mode;
        if (_cursor.isNull(_cursorIndexOfPoolModeMode)) {
          _tmpPoolMode_mode = null;
        } else {
          _tmpPoolMode_mode = _cursor.getString(_cursorIndexOfPoolModeMode);
        }
        _item = new PoolModeEntity(_tmpPoolMode_id,_tmpPoolMode_serialnumber,_tmpPoolMode_mode);
        _result.add(_item);
      }
      // The list is returned fully built; the cursor is already drained and closes in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PoolModeEntity findByName(final String mode) {
    // Matches rows whose mode column equals the argument. A null mode binds SQL NULL, which never
    // equals anything, so the result is then always null.
    final String _sql = "SELECT * FROM PoolMode WHERE poolMode_mode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPoolModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_id");
      final int _cursorIndexOfPoolModeSerialnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_serialnumber");
      final int _cursorIndexOfPoolModeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_mode");
      final PoolModeEntity _result;
      // Only the first row is read. With no ORDER BY, SQLite decides which row comes first when
      // several share a mode.
      if(_cursor.moveToFirst()) {
        final int _tmpPoolMode_id;
        _tmpPoolMode_id = _cursor.getInt(_cursorIndexOfPoolModeId);
        final String _tmpPoolMode_serialnumber;
        if (_cursor.isNull(_cursorIndexOfPoolModeSerialnumber)) {
          _tmpPoolMode_serialnumber = null;
        } else {
          _tmpPoolMode_serialnumber = _cursor.getString(_cursorIndexOfPoolModeSerialnumber);
        }
        final String _tmpPoolMode_mode;
        if (_cursor.isNull(_cursorIndexOfPoolModeMode)) {
          _tmpPoolMode_mode = null;
        } else {
          _tmpPoolMode_mode = _cursor.getString(_cursorIndexOfPoolModeMode);
        }
        _result = new PoolModeEntity(_tmpPoolMode_id,_tmpPoolMode_serialnumber,_tmpPoolMode_mode);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PoolModeEntity findBySerialNumber(final String serialNumber) {
    // Same single-row lookup keyed by serial number. A null argument can never match, because "=
    // NULL" is never true in SQL.
    final String _sql = "SELECT * FROM PoolMode WHERE poolMode_serialnumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serialNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serialNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPoolModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_id");
      final int _cursorIndexOfPoolModeSerialnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_serialnumber");
      final int _cursorIndexOfPoolModeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "poolMode_mode");
      final PoolModeEntity _result;
      // Extra rows with the same serial number are ignored; only the row at the first cursor
      // position becomes the result.
      if(_cursor.moveToFirst()) {
        final int _tmpPoolMode_id;
        _tmpPoolMode_id = _cursor.getInt(_cursorIndexOfPoolModeId);
        final String _tmpPoolMode_serialnumber;
        if (_cursor.isNull(_cursorIndexOfPoolModeSerialnumber)) {
          _tmpPoolMode_serialnumber = null;
        } else {
          _tmpPoolMode_serialnumber = _cursor.getString(_cursorIndexOfPoolModeSerialnumber);
        }
        final String _tmpPoolMode_mode;
        if (_cursor.isNull(_cursorIndexOfPoolModeMode)) {
          _tmpPoolMode_mode = null;
        } else {
          _tmpPoolMode_mode = _cursor.getString(_cursorIndexOfPoolModeMode);
        }
        _result = new PoolModeEntity(_tmpPoolMode_id,_tmpPoolMode_serialnumber,_tmpPoolMode_mode);
      } else {
        // Null signals that no row carries this serial number.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether a row was found, absent or
      // failed to read.
      _cursor.close();
      _statement.release();
    }
  }
}
