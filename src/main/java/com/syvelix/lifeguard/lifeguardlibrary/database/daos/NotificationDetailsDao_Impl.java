/*
 * Stores and reads NotificationDetailsEntity rows in the NotificationDetails table through a Room
 * database. Insert, delete, update and delete-all each run a prebuilt statement inside their own
 * transaction. The two reads are blocking: they run on the calling thread, map rows by column name
 * into new entities, and close the cursor and release the query before returning. Lookups select
 * by error id together with language, and return the first match or null.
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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationDetailsEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDetailsDao_Impl implements NotificationDetailsDao {
  // Database handle shared by all adapters and queries below. Every method asserts on it that it
  // is not running inside a suspending transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationDetailsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationDetailsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationDetailsEntity;

  // Reused DELETE statement that deleteAll acquires and releases on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationDetailsEntity = new EntityInsertionAdapter<NotificationDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite generates the row id, while a non-zero
        // id is kept. OR ABORT throws on a conflict, such as an id that is already present.
        return "INSERT OR ABORT INTO `NotificationDetails`(`id`,`notification_errorId`,`notification_language`,`notification_type`,`notification_title`,`notification_imagename`,`notification_message`,`notification_subtitle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDetailsEntity value) {
        // Slots 1 and 2 are primitive ints bound as longs. Slots 3 to 8 are strings, each bound as
        // NULL when the getter returns null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotification_errorId());
        if (value.getNotification_language() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotification_language());
        }
        if (value.getNotification_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotification_type());
        }
        if (value.getNotification_title() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotification_title());
        }
        if (value.getNotification_imagename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotification_imagename());
        }
        if (value.getNotification_message() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotification_message());
        }
        if (value.getNotification_subtitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNotification_subtitle());
        }
      }
    };
    this.__deletionAdapterOfNotificationDetailsEntity = new EntityDeletionOrUpdateAdapter<NotificationDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion uses only the id. Other fields of the entity play no part, and an unknown id
        // removes nothing.
        return "DELETE FROM `NotificationDetails` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDetailsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotificationDetailsEntity = new EntityDeletionOrUpdateAdapter<NotificationDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // Overwrites all eight columns of the row selected by the id in the ninth slot.
        return "UPDATE OR ABORT `NotificationDetails` SET `id` = ?,`notification_errorId` = ?,`notification_language` = ?,`notification_type` = ?,`notification_title` = ?,`notification_imagename` = ?,`notification_message` = ?,`notification_subtitle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationDetailsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotification_errorId());
        if (value.getNotification_language() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotification_language());
        }
        if (value.getNotification_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotification_type());
        }
        if (value.getNotification_title() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotification_title());
        }
        if (value.getNotification_imagename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotification_imagename());
        }
        if (value.getNotification_message() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotification_message());
        }
        if (value.getNotification_subtitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNotification_subtitle());
        }
        // The WHERE key repeats the id from slot 1, so the row keeps its id.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so the whole table is emptied.
        final String _query = "DELETE  FROM NotificationDetails";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationDetailsEntity notification) {
    __db.assertNotSuspendingTransaction();
    // A failed insert leaves setTransactionSuccessful uncalled, so endTransaction rolls back and
    // the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationDetailsEntity.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationDetailsEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns an affected-row count that is not used here.
      __deletionAdapterOfNotificationDetailsEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationDetailsEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationDetailsEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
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
  public List<NotificationDetailsEntity> getAll() {
    final String _sql = "SELECT * FROM NotificationDetails";
    // Zero arguments. Unlike the LiveData reads, this query is used once and released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread and returns every row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationErrorId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_errorId");
      final int _cursorIndexOfNotificationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_language");
      final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationImagename = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_imagename");
      final int _cursorIndexOfNotificationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_message");
      final int _cursorIndexOfNotificationSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_subtitle");
      // The list is sized to the row count. An empty table returns an empty list, never null.
      final List<NotificationDetailsEntity> _result = new ArrayList<NotificationDetailsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNotification_errorId;
        _tmpNotification_errorId = _cursor.getInt(_cursorIndexOfNotificationErrorId);
        final String _tmpNotification_language;
        _tmpNotification_language = _cursor.getString(_cursorIndexOfNotificationLanguage);
        final String _tmpNotification_type;
        _tmpNotification_type = _cursor.getString(_cursorIndexOfNotificationType);
        final String _tmpNotification_title;
        _tmpNotification_title = _cursor.getString(_cursorIndexOfNotificationTitle);
        final String _tmpNotification_imagename;
        _tmpNotification_imagename = _cursor.getString(_cursorIndexOfNotificationImagename);
        final String _tmpNotification_message;
        _tmpNotification_message = _cursor.getString(_cursorIndexOfNotificationMessage);
        final String _tmpNotification_subtitle;
        _tmpNotification_subtitle = _cursor.getString(_cursorIndexOfNotificationSubtitle);
        _result.add(new NotificationDetailsEntity(_tmpId,_tmpNotification_errorId,_tmpNotification_language,_tmpNotification_type,_tmpNotification_title,_tmpNotification_imagename,_tmpNotification_message,_tmpNotification_subtitle));
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement is released, because the cursor was read from
      // that statement.
      _statement.release();
    }
  }

  @Override
  public NotificationDetailsEntity findByNotifyId(final int id, final String lang) {
    // A row must match both the error id and the language.
    final String _sql = "SELECT * FROM NotificationDetails WHERE notification_errorId = ? AND notification_language=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int id widens to a long for binding. For example, an id of 7 binds as 7L.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null language binds NULL, and "=NULL" matches nothing, so the method then returns null.
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationErrorId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_errorId");
      final int _cursorIndexOfNotificationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_language");
      final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_title");
      final int _cursorIndexOfNotificationImagename = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_imagename");
      final int _cursorIndexOfNotificationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_message");
      final int _cursorIndexOfNotificationSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_subtitle");
      final NotificationDetailsEntity _result;
      // Only the first matching row is returned. Any further rows with the same error id and
      // language are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNotification_errorId;
        _tmpNotification_errorId = _cursor.getInt(_cursorIndexOfNotificationErrorId);
        final String _tmpNotification_language;
        _tmpNotification_language = _cursor.getString(_cursorIndexOfNotificationLanguage);
        final String _tmpNotification_type;
        _tmpNotification_type = _cursor.getString(_cursorIndexOfNotificationType);
        final String _tmpNotification_title;
        _tmpNotification_title = _cursor.getString(_cursorIndexOfNotificationTitle);
        final String _tmpNotification_imagename;
        _tmpNotification_imagename = _cursor.getString(_cursorIndexOfNotificationImagename);
        final String _tmpNotification_message;
        _tmpNotification_message = _cursor.getString(_cursorIndexOfNotificationMessage);
        final String _tmpNotification_subtitle;
        _tmpNotification_subtitle = _cursor.getString(_cursorIndexOfNotificationSubtitle);
        _result = new NotificationDetailsEntity(_tmpId,_tmpNotification_errorId,_tmpNotification_language,_tmpNotification_type,_tmpNotification_title,_tmpNotification_imagename,_tmpNotification_message,_tmpNotification_subtitle);
      } else {
        // No match returns null, so callers must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
