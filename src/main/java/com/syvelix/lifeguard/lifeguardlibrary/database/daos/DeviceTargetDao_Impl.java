/*
 * Stores and reads DeviceTargetEntity rows in the DeviceTarget table through a Room database. The
 * constructor builds an insert adapter, a delete adapter, an update adapter and a shared
 * delete-all statement once, and all of them run against the same __db. Each write method wraps
 * its statement in its own transaction. Each read method binds its arguments at call time and
 * returns LiveData. That LiveData re-runs the same bound query whenever the DeviceTarget table is
 * invalidated, then maps each row by column name into a new DeviceTargetEntity.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceTargetEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceTargetDao_Impl implements DeviceTargetDao {
  // Database handle shared by every adapter, statement and query in this class; each public method
  // checks it with assertNotSuspendingTransaction before touching it.
  private final RoomDatabase __db;

  // Compiles and binds the INSERT for one entity or a list; insertAll and insert both go through
  // it.
  private final EntityInsertionAdapter __insertionAdapterOfDeviceTargetEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDeviceTargetEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceTargetEntity;

  // One compiled DELETE reused across calls: deleteAll acquires it, and must release it afterwards
  // so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceTargetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceTargetEntity = new EntityInsertionAdapter<DeviceTargetEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id. For example,
        // an entity with id 0 gets the next free id, while an entity with id 5 is stored as 5. OR
        // ABORT makes a conflict, such as an id that already exists, fail the statement with an
        // exception.
        return "INSERT OR ABORT INTO `DeviceTarget`(`deviceTarget_id`,`deviceTarget_serialNumber`,`deviceTarget_orp`,`deviceTarget_ph`,`deviceTarget_salinity`,`deviceTarget_temp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceTargetEntity value) {
        // Bind indexes follow the column order in the INSERT text. Serial number is the only field
        // that can be null; the others are primitives.
        stmt.bindLong(1, value.getDeviceTarget_id());
        if (value.getDeviceTarget_serialNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceTarget_serialNumber());
        }
        stmt.bindLong(3, value.getDeviceTarget_orp());
        // pH is the only fractional column, so it is bound as a double while the other numbers are
        // bound as longs.
        stmt.bindDouble(4, value.getDeviceTarget_ph());
        stmt.bindLong(5, value.getDeviceTarget_salinity());
        stmt.bindLong(6, value.getDeviceTarget_temp());
      }
    };
    this.__deletionAdapterOfDeviceTargetEntity = new EntityDeletionOrUpdateAdapter<DeviceTargetEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only, so the entity's other fields are ignored. An id with no
        // row deletes nothing and raises no error.
        return "DELETE FROM `DeviceTarget` WHERE `deviceTarget_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceTargetEntity value) {
        stmt.bindLong(1, value.getDeviceTarget_id());
      }
    };
    this.__updateAdapterOfDeviceTargetEntity = new EntityDeletionOrUpdateAdapter<DeviceTargetEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id equals the seventh placeholder. OR ABORT turns
        // a constraint conflict into an exception.
        return "UPDATE OR ABORT `DeviceTarget` SET `deviceTarget_id` = ?,`deviceTarget_serialNumber` = ?,`deviceTarget_orp` = ?,`deviceTarget_ph` = ?,`deviceTarget_salinity` = ?,`deviceTarget_temp` = ? WHERE `deviceTarget_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceTargetEntity value) {
        stmt.bindLong(1, value.getDeviceTarget_id());
        if (value.getDeviceTarget_serialNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceTarget_serialNumber());
        }
        stmt.bindLong(3, value.getDeviceTarget_orp());
        stmt.bindDouble(4, value.getDeviceTarget_ph());
        stmt.bindLong(5, value.getDeviceTarget_salinity());
        stmt.bindLong(6, value.getDeviceTarget_temp());
        // The WHERE key is the same id bound in slot 1, so an update never moves a row to a
        // different id.
        stmt.bindLong(7, value.getDeviceTarget_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM DeviceTarget ";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeviceTargetEntity> deviceTargets) {
    __db.assertNotSuspendingTransaction();
    // The whole list runs in one transaction. If any row throws, for example on a duplicate id,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceTargetEntity.insert(deviceTargets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DeviceTargetEntity deviceTarget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row still gets its own transaction, so a failure leaves nothing committed.
      __insertionAdapterOfDeviceTargetEntity.insert(deviceTarget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceTargetEntity deviceTarget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it affected, but that count is dropped here.
      __deletionAdapterOfDeviceTargetEntity.handle(deviceTarget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceTargetEntity deviceTarget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeviceTargetEntity.handle(deviceTarget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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
  public LiveData<List<DeviceTargetEntity>> getAll() {
    final String _sql = "SELECT * FROM DeviceTarget";
    // Zero arguments. This statement object is kept and reused by every re-run of the callable
    // below, instead of being freed after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers get a fresh list each time the DeviceTarget table is invalidated by a write. The
    // false flag runs the callable outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceTarget"}, false, new Callable<List<DeviceTargetEntity>>() {
      @Override
      public List<DeviceTargetEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_id");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_serialNumber");
          final int _cursorIndexOfOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_orp");
          final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_ph");
          final int _cursorIndexOfSalinity = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_salinity");
          final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_temp");
          // The list is sized to the row count, so it does not grow while rows are added; an empty
          // table yields an empty list, not null.
          final List<DeviceTargetEntity> _result = new ArrayList<DeviceTargetEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDeviceTarget_serialNumber;
            _tmpDeviceTarget_serialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final int _tmpDeviceTarget_orp;
            _tmpDeviceTarget_orp = _cursor.getInt(_cursorIndexOfOrp);
            final double _tmpDeviceTarget_ph;
            _tmpDeviceTarget_ph = _cursor.getDouble(_cursorIndexOfPh);
            final int _tmpDeviceTarget_salinity;
            _tmpDeviceTarget_salinity = _cursor.getInt(_cursorIndexOfSalinity);
            final int _tmpDeviceTarget_temp;
            _tmpDeviceTarget_temp = _cursor.getInt(_cursorIndexOfTemp);
            _result.add(new DeviceTargetEntity(_tmpId,_tmpDeviceTarget_serialNumber,_tmpDeviceTarget_orp,_tmpDeviceTarget_ph,_tmpDeviceTarget_salinity,_tmpDeviceTarget_temp));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is only returned to Room's pool once the callable itself is finalized,
        // because each invalidation may need it again.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<DeviceTargetEntity>> loadAllBySNIds(final String[] deviceTargetSNIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is appended per array element. For example, three serial numbers give "IN
    // (?,?,?)"; an empty array gives no placeholders.
    _stringBuilder.append("SELECT * FROM DeviceTarget WHERE deviceTarget_serialNumber IN (");
    final int _inputSize = deviceTargetSNIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Positions run from 1 to the array length, matching the placeholders appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : deviceTargetSNIds) {
      // A null element binds NULL, and an equality test against NULL in IN never matches, so that
      // element contributes no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The arguments were bound once, before this call, so every later re-run of the callable
    // searches for the same serial numbers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceTarget"}, false, new Callable<List<DeviceTargetEntity>>() {
      @Override
      public List<DeviceTargetEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_id");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_serialNumber");
          final int _cursorIndexOfOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_orp");
          final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_ph");
          final int _cursorIndexOfSalinity = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_salinity");
          final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_temp");
          final List<DeviceTargetEntity> _result = new ArrayList<DeviceTargetEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDeviceTarget_serialNumber;
            _tmpDeviceTarget_serialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final int _tmpDeviceTarget_orp;
            _tmpDeviceTarget_orp = _cursor.getInt(_cursorIndexOfOrp);
            final double _tmpDeviceTarget_ph;
            _tmpDeviceTarget_ph = _cursor.getDouble(_cursorIndexOfPh);
            final int _tmpDeviceTarget_salinity;
            _tmpDeviceTarget_salinity = _cursor.getInt(_cursorIndexOfSalinity);
            final int _tmpDeviceTarget_temp;
            _tmpDeviceTarget_temp = _cursor.getInt(_cursorIndexOfTemp);
            _result.add(new DeviceTargetEntity(_tmpId,_tmpDeviceTarget_serialNumber,_tmpDeviceTarget_orp,_tmpDeviceTarget_ph,_tmpDeviceTarget_salinity,_tmpDeviceTarget_temp));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<DeviceTargetEntity> findBySerialNumber(final String serialNumber) {
    final String _sql = "SELECT * FROM DeviceTarget WHERE deviceTarget_serialNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null serial number binds NULL, and "= NULL" matches no row, so the LiveData then emits
    // null.
    if (serialNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serialNumber);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceTarget"}, false, new Callable<DeviceTargetEntity>() {
      @Override
      public DeviceTargetEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_id");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_serialNumber");
          final int _cursorIndexOfOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_orp");
          final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_ph");
          final int _cursorIndexOfSalinity = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_salinity");
          final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTarget_temp");
          final DeviceTargetEntity _result;
          // Only the first row is read. If several rows share a serial number, the others are
          // ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDeviceTarget_serialNumber;
            _tmpDeviceTarget_serialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            final int _tmpDeviceTarget_orp;
            _tmpDeviceTarget_orp = _cursor.getInt(_cursorIndexOfOrp);
            final double _tmpDeviceTarget_ph;
            _tmpDeviceTarget_ph = _cursor.getDouble(_cursorIndexOfPh);
            final int _tmpDeviceTarget_salinity;
            _tmpDeviceTarget_salinity = _cursor.getInt(_cursorIndexOfSalinity);
            final int _tmpDeviceTarget_temp;
            _tmpDeviceTarget_temp = _cursor.getInt(_cursorIndexOfTemp);
            _result = new DeviceTargetEntity(_tmpId,_tmpDeviceTarget_serialNumber,_tmpDeviceTarget_orp,_tmpDeviceTarget_ph,_tmpDeviceTarget_salinity,_tmpDeviceTarget_temp);
          } else {
            // No matching row yields a null value for observers rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
