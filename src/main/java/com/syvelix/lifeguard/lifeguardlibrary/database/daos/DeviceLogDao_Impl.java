/*
 * Implements DeviceLogDao on a Room database, storing DeviceLogEntity readings in the DeviceLog
 * table and finding rows by their log_date text. Insert, update and delete go through adapters
 * built once in the constructor, with each call in its own transaction, and deleteAll uses a
 * shared statement. Every read is synchronous: it runs its query on the caller's thread, maps the
 * four columns into new entities, and closes the cursor and releases the statement before
 * returning.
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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceLogEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeviceLogDao_Impl implements DeviceLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceLogEntity> __insertionAdapterOfDeviceLogEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceLogEntity> __deletionAdapterOfDeviceLogEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceLogEntity> __updateAdapterOfDeviceLogEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceLogEntity = new EntityInsertionAdapter<DeviceLogEntity>(__db) {
      @Override
      public String createQuery() {
        // Unlike an id-based insert there is no nullif; every field is stored as given, and OR
        // ABORT throws on any constraint clash.
        return "INSERT OR ABORT INTO `DeviceLog`(`log_date`,`log_ph`,`log_orp`,`log_salinity`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceLogEntity value) {
        // log_date is the only value that can be null; ph binds as a double, and orp and salinity
        // bind as integers.
        if (value.getLog_date() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLog_date());
        }
        stmt.bindDouble(2, value.getLog_ph());
        stmt.bindLong(3, value.getLog_orp());
        stmt.bindLong(4, value.getLog_salinity());
      }
    };
    this.__deletionAdapterOfDeviceLogEntity = new EntityDeletionOrUpdateAdapter<DeviceLogEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are removed by log_date alone, so every row sharing that text goes, while a null
        // date binds NULL and matches nothing.
        return "DELETE FROM `DeviceLog` WHERE `log_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceLogEntity value) {
        if (value.getLog_date() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLog_date());
        }
      }
    };
    this.__updateAdapterOfDeviceLogEntity = new EntityDeletionOrUpdateAdapter<DeviceLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DeviceLog` SET `log_date` = ?,`log_ph` = ?,`log_orp` = ?,`log_salinity` = ? WHERE `log_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceLogEntity value) {
        if (value.getLog_date() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLog_date());
        }
        stmt.bindDouble(2, value.getLog_ph());
        stmt.bindLong(3, value.getLog_orp());
        stmt.bindLong(4, value.getLog_salinity());
        // Positions 1 and 5 both come from getLog_date, so the row is found by its current date
        // and the date is never changed; a date with no row updates nothing.
        if (value.getLog_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLog_date());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeviceLog ";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeviceLogEntity> deviceLogs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceLogEntity.insert(deviceLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DeviceLogEntity deviceLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceLogEntity.insert(deviceLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceLogEntity deviceLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceLogEntity.handle(deviceLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceLogEntity deviceLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeviceLogEntity.handle(deviceLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and handed back in finally after it ends, so the statement
    // returns for reuse even if the delete throws.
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
  public List<DeviceLogEntity> getAll() {
    final String _sql = "SELECT * FROM DeviceLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query below blocks the calling thread, so this check runs before it starts.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "log_date");
      final int _cursorIndexOfLogPh = CursorUtil.getColumnIndexOrThrow(_cursor, "log_ph");
      final int _cursorIndexOfLogOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "log_orp");
      final int _cursorIndexOfLogSalinity = CursorUtil.getColumnIndexOrThrow(_cursor, "log_salinity");
      // Sized to the row count; an empty table gives an empty list.
      final List<DeviceLogEntity> _result = new ArrayList<DeviceLogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceLogEntity _item;
        final String _tmpLog_date;
        _tmpLog_date = _cursor.getString(_cursorIndexOfLogDate);
        final double _tmpLog_ph;
        _tmpLog_ph = _cursor.getDouble(_cursorIndexOfLogPh);
        final int _tmpLog_orp;
        // A NULL orp or salinity reads as 0 and a NULL ph as 0.0, because getInt and getDouble
        // cannot return null.
        _tmpLog_orp = _cursor.getInt(_cursorIndexOfLogOrp);
        final int _tmpLog_salinity;
        _tmpLog_salinity = _cursor.getInt(_cursorIndexOfLogSalinity);
        _item = new DeviceLogEntity(_tmpLog_date,_tmpLog_ph,_tmpLog_orp,_tmpLog_salinity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes so the query object can be reused by a later call.
      _statement.release();
    }
  }

  @Override
  public DeviceLogEntity fiindLogByKey(final String key) {
    final String _sql = "SELECT * FROM DeviceLog WHERE log_date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and since = NULL is never true, the method then returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "log_date");
      final int _cursorIndexOfLogPh = CursorUtil.getColumnIndexOrThrow(_cursor, "log_ph");
      final int _cursorIndexOfLogOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "log_orp");
      final int _cursorIndexOfLogSalinity = CursorUtil.getColumnIndexOrThrow(_cursor, "log_salinity");
      final DeviceLogEntity _result;
      // Only the first matching row is mapped; further rows with the same date are skipped, and no
      // match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpLog_date;
        _tmpLog_date = _cursor.getString(_cursorIndexOfLogDate);
        final double _tmpLog_ph;
        _tmpLog_ph = _cursor.getDouble(_cursorIndexOfLogPh);
        final int _tmpLog_orp;
        _tmpLog_orp = _cursor.getInt(_cursorIndexOfLogOrp);
        final int _tmpLog_salinity;
        _tmpLog_salinity = _cursor.getInt(_cursorIndexOfLogSalinity);
        _result = new DeviceLogEntity(_tmpLog_date,_tmpLog_ph,_tmpLog_orp,_tmpLog_salinity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceLogEntity> findLogsByDate(final String date) {
    // Rows whose log_date is greater than or equal to the argument are returned. With text values
    // the comparison runs character by character, so it follows date order only when every stored
    // date and the argument use the same fixed-width layout.
    final String _sql = "SELECT * FROM DeviceLog WHERE log_date>=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, and a comparison with NULL is never true, so the result is then an
    // empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLogDate = CursorUtil.getColumnIndexOrThrow(_cursor, "log_date");
      final int _cursorIndexOfLogPh = CursorUtil.getColumnIndexOrThrow(_cursor, "log_ph");
      final int _cursorIndexOfLogOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "log_orp");
      final int _cursorIndexOfLogSalinity = CursorUtil.getColumnIndexOrThrow(_cursor, "log_salinity");
      final List<DeviceLogEntity> _result = new ArrayList<DeviceLogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceLogEntity _item;
        final String _tmpLog_date;
        _tmpLog_date = _cursor.getString(_cursorIndexOfLogDate);
        final double _tmpLog_ph;
        _tmpLog_ph = _cursor.getDouble(_cursorIndexOfLogPh);
        final int _tmpLog_orp;
        _tmpLog_orp = _cursor.getInt(_cursorIndexOfLogOrp);
        final int _tmpLog_salinity;
        _tmpLog_salinity = _cursor.getInt(_cursorIndexOfLogSalinity);
        _item = new DeviceLogEntity(_tmpLog_date,_tmpLog_ph,_tmpLog_orp,_tmpLog_salinity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
