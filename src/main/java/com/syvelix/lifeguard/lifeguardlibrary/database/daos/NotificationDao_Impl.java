/*
 * Stores NotificationEntity rows in the Notification table through SQL statements fixed at
 * construction. Each write runs in its own transaction, which commits only when the statement runs
 * without throwing. bindEntity binds the ten columns in one shared order for insert and update.
 * Reads all go through query(), which maps cursor rows to entities. The two LiveData lookups run
 * their query again whenever the Notification table is marked changed.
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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the Notification table, keyed on notification_Id as the caller gives it. Single-row
 * lookups return null when nothing matches.
 */
@SuppressWarnings("unchecked")
public final class NotificationDao_Impl implements NotificationDao {
  /**
   * Every statement and transaction in this class runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT: a row whose notification_Id already exists makes the insert throw, and
   * nothing is replaced.
   */
  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  /**
   * Deletes by notification_Id alone; the other fields of the passed entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationEntity> __deletionAdapterOfNotificationEntity;

  /**
   * Rewrites all ten columns of the row whose id is bound as the eleventh parameter.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationEntity> __updateAdapterOfNotificationEntity;

  /**
   * Shared statements are compiled once and reused; each call acquires one and must release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetNotifyCondition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the indexes 1 to 10 in bindEntity.
        return "INSERT OR ABORT INTO `Notification`(`notification_Id`,`notification_deviceid`,`notification_action`,`notification_createdat`,`notification_errorId`,`notification_isRead`,`notification_type`,`notification_value`,`notification_setpoint`,`notification_updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Notification` WHERE `notification_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        // An id with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, value.getNotification_Id());
      }
    };
    this.__updateAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // For an entity with id 5, the row with id 5 gets every column rewritten, its id set to 5
        // again.
        return "UPDATE OR ABORT `Notification` SET `notification_Id` = ?,`notification_deviceid` = ?,`notification_action` = ?,`notification_createdat` = ?,`notification_errorId` = ?,`notification_isRead` = ?,`notification_type` = ?,`notification_value` = ?,`notification_setpoint` = ?,`notification_updatedAt` = ? WHERE `notification_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        bindEntity(stmt, value);
        // Index 11 is the WHERE id, after the ten SET values that bindEntity binds.
        stmt.bindLong(11, value.getNotification_Id());
      }
    };
    this.__preparedStmtOfSetNotifyCondition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is stored as 1 or 0, the form in which bindEntity writes notification_isRead.
        return "UPDATE Notification SET notification_isRead = ? WHERE notification_Id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Notification";
      }
    };
  }

  /**
   * Index n binds column n of both the INSERT and the UPDATE column lists.
   */
  private static void bindEntity(SupportSQLiteStatement stmt, NotificationEntity value) {
    stmt.bindLong(1, value.getNotification_Id());
    // A null Integer is stored as SQL NULL, not as 0.
    bindLong(stmt, 2, value.getNotification_deviceid());
    bindString(stmt, 3, value.getNotification_action());
    bindString(stmt, 4, value.getNotification_createdat());
    bindLong(stmt, 5, value.getNotification_errorId());
    // A null Boolean is stored as NULL, true as 1 and false as 0.
    bindLong(stmt, 6, value.getNotification_isRead() == null ? null : (value.getNotification_isRead() ? 1 : 0));
    bindString(stmt, 7, value.getNotification_type());
    bindString(stmt, 8, value.getNotification_value());
    bindString(stmt, 9, value.getNotification_setpoint());
    bindString(stmt, 10, value.getNotification_updatedAt());
  }

  private static void bindLong(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped, so endTransaction rolls back.
      __insertionAdapterOfNotificationEntity.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<NotificationEntity> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so one duplicate id rolls back every row of it.
      __insertionAdapterOfNotificationEntity.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id has no row updates nothing, silently.
      __updateAdapterOfNotificationEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setNotifyCondition(final int id, final boolean condition) {
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally, so it comes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNotifyCondition.acquire();
    _stmt.bindLong(1, condition ? 1 : 0);
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      // An unknown id changes zero rows and reports nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNotifyCondition.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public int getNotifyCount(final boolean condition) {
    // Rows whose notification_isRead is NULL match neither true nor false. For rows read true,
    // false and NULL, getNotifyCount(true) returns 1 and getNotifyCount(false) returns 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(notification_isRead) FROM Notification WHERE notification_isRead = ?", 1);
    _statement.bindLong(1, condition ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // COUNT always gives one row, so the 0 branch covers only an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Notification", 0);
    __db.assertNotSuspendingTransaction();
    try {
      // An empty table gives an empty list, not null.
      return query(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public NotificationEntity findByNotifyId(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Notification WHERE notification_Id = ? LIMIT 1", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    try {
      final List<NotificationEntity> _result = query(_statement);
      // No matching row returns null.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<NotificationEntity> findByDeviceId(final Integer id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Notification WHERE notification_deviceid = ? LIMIT 1", 1);
    // A null id binds NULL, and since notification_deviceid = NULL is never true in SQL, the
    // LiveData then delivers null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    // The statement is kept for the life of the callable, because each table change runs it again;
    // it is released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Notification"}, false, new Callable<NotificationEntity>() {
      @Override
      public NotificationEntity call() throws Exception {
        final List<NotificationEntity> _result = query(_statement);
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<NotificationEntity>> loadAllByDeviceIds(final Integer[] deviceIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Notification WHERE notification_deviceid IN (");
    // Three ids give IN (?,?,?): one placeholder per array element, bound in order below.
    StringUtil.appendPlaceholders(_stringBuilder, deviceIds.length);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), deviceIds.length);
    int _argIndex = 1;
    for (Integer _item : deviceIds) {
      if (_item == null) {
        // A null element binds NULL, which matches no row in an IN list.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Notification"}, false, new Callable<List<NotificationEntity>>() {
      @Override
      public List<NotificationEntity> call() throws Exception {
        return query(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the statement and maps every row; the caller releases the statement.
   */
  private List<NotificationEntity> query(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each lookup throws if its column is missing from the result, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_Id");
      final int _cursorIndexOfDeviceid = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_deviceid");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_action");
      final int _cursorIndexOfCreatedat = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_createdat");
      final int _cursorIndexOfErrorId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_errorId");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_isRead");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_value");
      final int _cursorIndexOfSetpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_setpoint");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_updatedAt");
      // Sized to the row count, so the list never has to grow.
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Integer columns go through isNull so that NULL stays null instead of reading as 0; any
        // non-zero isRead reads as true.
        _result.add(new NotificationEntity(_cursor.getInt(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfDeviceid) ? null : _cursor.getInt(_cursorIndexOfDeviceid),
            _cursor.getString(_cursorIndexOfAction),
            _cursor.getString(_cursorIndexOfCreatedat),
            _cursor.isNull(_cursorIndexOfErrorId) ? null : _cursor.getInt(_cursorIndexOfErrorId),
            _cursor.isNull(_cursorIndexOfIsRead) ? null : _cursor.getInt(_cursorIndexOfIsRead) != 0,
            _cursor.getString(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfValue),
            _cursor.getString(_cursorIndexOfSetpoint),
            _cursor.getString(_cursorIndexOfUpdatedAt)));
      }
      return _result;
    } finally {
      // The cursor is closed even if mapping throws; the statement is left for the caller to
      // release.
      _cursor.close();
    }
  }
}
