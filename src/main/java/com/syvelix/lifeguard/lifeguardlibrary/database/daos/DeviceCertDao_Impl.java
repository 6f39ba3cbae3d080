/*
 * Implements DeviceCertDao on a Room database, turning DeviceCertEntity objects into rows of the
 * DeviceCert table and back. The constructor prepares an insert adapter, an update adapter, a
 * delete-by-id adapter and a shared delete-all statement. Each write method runs one of these
 * inside its own transaction on the shared __db. The three reads return LiveData whose query runs
 * again whenever Room's invalidation tracker reports a change to DeviceCert, so observers see
 * writes made through this class without calling the read a second time. Every read maps the same
 * seven columns into the entity constructor in the same order.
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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceCertEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DeviceCertDao_Impl implements DeviceCertDao {
  /**
   * Database that every adapter, statement and query below is bound to; all transactions are
   * opened and closed on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceCertEntity> __insertionAdapterOfDeviceCertEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceCertEntity> __deletionAdapterOfDeviceCertEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceCertEntity> __updateAdapterOfDeviceCertEntity;

  /**
   * Shared statement for deleteAll, taken and handed back on each call so its compiled SQL is
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceCertDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceCertEntity = new EntityInsertionAdapter<DeviceCertEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL and passes any other id through unchanged, so an
        // entity whose id is 0 is inserted with a NULL id rather than 0. OR ABORT makes any
        // constraint clash throw and undo this statement.
        return "INSERT OR ABORT INTO `DeviceCert`(`DeviceCert_id`,`DeviceCert_deviceId`,`DeviceCert_RootCA`,`DeviceCert_certificateArn`,`DeviceCert_certificatePem`,`DeviceCert__privateKey`,`DeviceCert_publicKey`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceCertEntity value) {
        // Bind positions 1 to 7 follow the column list in the query above; reordering either side
        // without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getDeviceCert_id());
        stmt.bindLong(2, value.getDeviceCert_deviceId());
        // Each nullable string is bound as SQL NULL when absent, since bindString does not accept
        // null.
        if (value.getDeviceCert_RootCA() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceCert_RootCA());
        }
        if (value.getDeviceCert_certificateArn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceCert_certificateArn());
        }
        if (value.getDeviceCert_certificatePem() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceCert_certificatePem());
        }
        if (value.getDeviceCert__privateKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceCert__privateKey());
        }
        if (value.getDeviceCert_publicKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceCert_publicKey());
        }
      }
    };
    this.__deletionAdapterOfDeviceCertEntity = new EntityDeletionOrUpdateAdapter<DeviceCertEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, so the other fields of the passed entity play no part; an
        // id with no row deletes nothing.
        return "DELETE FROM `DeviceCert` WHERE `DeviceCert_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceCertEntity value) {
        stmt.bindLong(1, value.getDeviceCert_id());
      }
    };
    this.__updateAdapterOfDeviceCertEntity = new EntityDeletionOrUpdateAdapter<DeviceCertEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE. Both come from the same getter, so the row is
        // found by its current id and keeps it, and an id with no row updates nothing.
        return "UPDATE OR ABORT `DeviceCert` SET `DeviceCert_id` = ?,`DeviceCert_deviceId` = ?,`DeviceCert_RootCA` = ?,`DeviceCert_certificateArn` = ?,`DeviceCert_certificatePem` = ?,`DeviceCert__privateKey` = ?,`DeviceCert_publicKey` = ? WHERE `DeviceCert_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceCertEntity value) {
        stmt.bindLong(1, value.getDeviceCert_id());
        stmt.bindLong(2, value.getDeviceCert_deviceId());
        if (value.getDeviceCert_RootCA() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceCert_RootCA());
        }
        if (value.getDeviceCert_certificateArn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceCert_certificateArn());
        }
        if (value.getDeviceCert_certificatePem() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceCert_certificatePem());
        }
        if (value.getDeviceCert__privateKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceCert__privateKey());
        }
        if (value.getDeviceCert_publicKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceCert_publicKey());
        }
        // Position 8 is the WHERE id; it equals the value bound at position 1, so this update
        // never changes a row's key.
        stmt.bindLong(8, value.getDeviceCert_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeviceCert";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeviceCertEntity> deviceCerts) {
    // Room check that refuses this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in under one transaction. If any insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the rows already inserted from the
      // list. An empty list makes no change.
      __insertionAdapterOfDeviceCertEntity.insert(deviceCerts);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure; if setTransactionSuccessful was not reached, the
      // transaction is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DeviceCertEntity deviceCert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceCertEntity.insert(deviceCert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceCertEntity deviceCert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceCertEntity.handle(deviceCert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceCertEntity deviceCert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeviceCertEntity.handle(deviceCert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally after it ends, so
    // it returns for later calls even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, since there is no WHERE clause; observers of the LiveData reads are
      // notified through the invalidation tracker once the transaction commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DeviceCertEntity>> getAll() {
    final String _sql = "SELECT * FROM DeviceCert";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs on every invalidation of DeviceCert, not just once, and reuses the same
    // _statement each time; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceCert"}, false, new Callable<List<DeviceCertEntity>>() {
      @Override
      public List<DeviceCertEntity> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, so a failure while mapping does
        // not leave the cursor open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name on each run; a missing or renamed column throws
          // here before any row is read.
          final int _cursorIndexOfDeviceCertId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_id");
          final int _cursorIndexOfDeviceCertDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_deviceId");
          final int _cursorIndexOfDeviceCertRootCA = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_RootCA");
          final int _cursorIndexOfDeviceCertCertificateArn = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_certificateArn");
          final int _cursorIndexOfDeviceCertCertificatePem = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_certificatePem");
          final int _cursorIndexOfDeviceCertPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert__privateKey");
          final int _cursorIndexOfDeviceCertPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_publicKey");
          // Capacity is the row count, so the list does not grow while filling; an empty table
          // yields an empty list, not null.
          final List<DeviceCertEntity> _result = new ArrayList<DeviceCertEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeviceCertEntity _item;
            final int _tmpDeviceCert_id;
            // getInt reads a NULL id or deviceId as 0, while getString returns null for a NULL
            // text column, so null strings reach the entity unchanged.
            _tmpDeviceCert_id = _cursor.getInt(_cursorIndexOfDeviceCertId);
            final int _tmpDeviceCert_deviceId;
            _tmpDeviceCert_deviceId = _cursor.getInt(_cursorIndexOfDeviceCertDeviceId);
            final String _tmpDeviceCert_RootCA;
            _tmpDeviceCert_RootCA = _cursor.getString(_cursorIndexOfDeviceCertRootCA);
            final String _tmpDeviceCert_certificateArn;
            _tmpDeviceCert_certificateArn = _cursor.getString(_cursorIndexOfDeviceCertCertificateArn);
            final String _tmpDeviceCert_certificatePem;
            _tmpDeviceCert_certificatePem = _cursor.getString(_cursorIndexOfDeviceCertCertificatePem);
            final String _tmpDeviceCert_privateKey;
            _tmpDeviceCert_privateKey = _cursor.getString(_cursorIndexOfDeviceCertPrivateKey);
            final String _tmpDeviceCert_publicKey;
            _tmpDeviceCert_publicKey = _cursor.getString(_cursorIndexOfDeviceCertPublicKey);
            // Constructor arguments follow column order: id, deviceId, root CA, ARN, PEM, private
            // key, public key.
            _item = new DeviceCertEntity(_tmpDeviceCert_id,_tmpDeviceCert_deviceId,_tmpDeviceCert_RootCA,_tmpDeviceCert_certificateArn,_tmpDeviceCert_certificatePem,_tmpDeviceCert_privateKey,_tmpDeviceCert_publicKey);
            _result.add(_item);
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
  public LiveData<List<DeviceCertEntity>> loadAllByIds(final Integer[] deviceIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column name here differs in case from DeviceCert_deviceId; SQLite compares identifiers
    // without regard to case, so it names the same column.
    _stringBuilder.append("SELECT * FROM DeviceCert WHERE deviceCert_deviceId IN (");
    final int _inputSize = deviceIds.length;
    // One placeholder per id: for three ids the SQL ends in IN (?,?,?) and _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound once, at call time, at positions 1 upward in array order, so later changes to
    // the array never reach the query. A null element is bound as NULL, which equals no stored
    // value under IN and so matches no row.
    for (Integer _item : deviceIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same mapping as getAll, but every rerun keeps the id filter bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceCert"}, false, new Callable<List<DeviceCertEntity>>() {
      @Override
      public List<DeviceCertEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDeviceCertId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_id");
          final int _cursorIndexOfDeviceCertDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_deviceId");
          final int _cursorIndexOfDeviceCertRootCA = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_RootCA");
          final int _cursorIndexOfDeviceCertCertificateArn = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_certificateArn");
          final int _cursorIndexOfDeviceCertCertificatePem = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_certificatePem");
          final int _cursorIndexOfDeviceCertPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert__privateKey");
          final int _cursorIndexOfDeviceCertPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_publicKey");
          final List<DeviceCertEntity> _result = new ArrayList<DeviceCertEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeviceCertEntity _item_1;
            final int _tmpDeviceCert_id;
            _tmpDeviceCert_id = _cursor.getInt(_cursorIndexOfDeviceCertId);
            final int _tmpDeviceCert_deviceId;
            _tmpDeviceCert_deviceId = _cursor.getInt(_cursorIndexOfDeviceCertDeviceId);
            final String _tmpDeviceCert_RootCA;
            _tmpDeviceCert_RootCA = _cursor.getString(_cursorIndexOfDeviceCertRootCA);
            final String _tmpDeviceCert_certificateArn;
            _tmpDeviceCert_certificateArn = _cursor.getString(_cursorIndexOfDeviceCertCertificateArn);
            final String _tmpDeviceCert_certificatePem;
            _tmpDeviceCert_certificatePem = _cursor.getString(_cursorIndexOfDeviceCertCertificatePem);
            final String _tmpDeviceCert_privateKey;
            _tmpDeviceCert_privateKey = _cursor.getString(_cursorIndexOfDeviceCertPrivateKey);
            final String _tmpDeviceCert_publicKey;
            _tmpDeviceCert_publicKey = _cursor.getString(_cursorIndexOfDeviceCertPublicKey);
            _item_1 = new DeviceCertEntity(_tmpDeviceCert_id,_tmpDeviceCert_deviceId,_tmpDeviceCert_RootCA,_tmpDeviceCert_certificateArn,_tmpDeviceCert_certificatePem,_tmpDeviceCert_privateKey,_tmpDeviceCert_publicKey);
            _result.add(_item_1);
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
  public LiveData<DeviceCertEntity> findByDeviceId(final Integer id) {
    final String _sql = "SELECT * FROM DeviceCert WHERE deviceCert_deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and = NULL is never true in SQL, so the LiveData then emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceCert"}, false, new Callable<DeviceCertEntity>() {
      @Override
      public DeviceCertEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDeviceCertId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_id");
          final int _cursorIndexOfDeviceCertDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_deviceId");
          final int _cursorIndexOfDeviceCertRootCA = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_RootCA");
          final int _cursorIndexOfDeviceCertCertificateArn = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_certificateArn");
          final int _cursorIndexOfDeviceCertCertificatePem = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_certificatePem");
          final int _cursorIndexOfDeviceCertPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert__privateKey");
          final int _cursorIndexOfDeviceCertPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceCert_publicKey");
          final DeviceCertEntity _result;
          // Only the first row is read. If several certificates share a device id, the one the
          // cursor returns first is emitted and the rest are ignored; no match yields null rather
          // than an exception.
          if(_cursor.moveToFirst()) {
            final int _tmpDeviceCert_id;
            _tmpDeviceCert_id = _cursor.getInt(_cursorIndexOfDeviceCertId);
            final int _tmpDeviceCert_deviceId;
            _tmpDeviceCert_deviceId = _cursor.getInt(_cursorIndexOfDeviceCertDeviceId);
            final String _tmpDeviceCert_RootCA;
            _tmpDeviceCert_RootCA = _cursor.getString(_cursorIndexOfDeviceCertRootCA);
            final String _tmpDeviceCert_certificateArn;
            _tmpDeviceCert_certificateArn = _cursor.getString(_cursorIndexOfDeviceCertCertificateArn);
            final String _tmpDeviceCert_certificatePem;
            _tmpDeviceCert_certificatePem = _cursor.getString(_cursorIndexOfDeviceCertCertificatePem);
            final String _tmpDeviceCert_privateKey;
            _tmpDeviceCert_privateKey = _cursor.getString(_cursorIndexOfDeviceCertPrivateKey);
            final String _tmpDeviceCert_publicKey;
            _tmpDeviceCert_publicKey = _cursor.getString(_cursorIndexOfDeviceCertPublicKey);
            _result = new DeviceCertEntity(_tmpDeviceCert_id,_tmpDeviceCert_deviceId,_tmpDeviceCert_RootCA,_tmpDeviceCert_certificateArn,_tmpDeviceCert_certificatePem,_tmpDeviceCert_privateKey,_tmpDeviceCert_publicKey);
          } else {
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
