/*
 * Stores and reads rows of the NotificationTrouble table through Room, mapping each row to a
 * NotificationTroubleEntity with an int id, an int error id and two nullable strings. The
 * constructor builds one insertion adapter, two id-keyed delete/update adapters and one shared
 * statement, all tied to the same RoomDatabase. Each write method wraps its adapter or statement
 * in its own transaction, which commits only if the write returns normally. The two read methods
 * bind arguments into a pooled query, walk the cursor row by row into a new list, and always close
 * the cursor and release the query.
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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationTroubleEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NotificationTroubleDao_Impl implements NotificationTroubleDao {
  /**
   * Database shared by every adapter and query in this class; each public method opens and ends
   * its own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationTroubleEntity> __insertionAdapterOfNotificationTroubleEntity;

  private final EntityDeletionOrUpdateAdapter<NotificationTroubleEntity> __deletionAdapterOfNotificationTroubleEntity;

  private final EntityDeletionOrUpdateAdapter<NotificationTroubleEntity> __updateAdapterOfNotificationTroubleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationTroubleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Holds the compiled INSERT and binds one entity's four fields into it for each insert call.
    this.__insertionAdapterOfNotificationTroubleEntity = new EntityInsertionAdapter<NotificationTroubleEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity built with id 0 is stored without
        // an explicit key; SQLite then picks one if id is an integer primary key. Example: id 0,
        // error id 5, "en", null binds as NULL, 5, 'en', NULL. OR ABORT makes a constraint clash,
        // such as a duplicate id, throw instead of replacing the row.
        return "INSERT OR ABORT INTO `NotificationTrouble`(`id`,`notification_errorId`,`notification_language`,`notification_trouble`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTroubleEntity value) {
        // Bind positions 1 to 4 follow the column order in the INSERT text, so adding a column
        // means updating both together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotification_errorId());
        // Null strings must go through bindNull, because bindString does not take a Java null.
        if (value.getNotification_language() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotification_language());
        }
        if (value.getNotification_trouble() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotification_trouble());
        }
      }
    };
    this.__deletionAdapterOfNotificationTroubleEntity = new EntityDeletionOrUpdateAdapter<NotificationTroubleEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to remove; the other fields of the passed entity play no
        // part.
        return "DELETE FROM `NotificationTrouble` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTroubleEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotificationTroubleEntity = new EntityDeletionOrUpdateAdapter<NotificationTroubleEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: as a SET value and as the WHERE key. Both come from getId, so the
        // key never changes. For id 7 the statement reads SET id = 7 … WHERE id = 7, and no row is
        // touched if 7 is absent.
        return "UPDATE OR ABORT `NotificationTrouble` SET `id` = ?,`notification_errorId` = ?,`notification_language` = ?,`notification_trouble` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTroubleEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotification_errorId());
        if (value.getNotification_language() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotification_language());
        }
        if (value.getNotification_trouble() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotification_trouble());
        }
        // Fifth argument fills the WHERE clause, separate from the SET value bound at position 1.
        stmt.bindLong(5, value.getId());
      }
    };
    // One reusable DELETE without arguments that empties the table, handed out by acquire and
    // returned by release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM NotificationTrouble";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationTroubleEntity notification) {
    // Stops these blocking calls from running inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationTroubleEntity.insert(notification);
      // Marking success before endTransaction commits the insert; if the insert throws, this line
      // is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationTroubleEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationTroubleEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationTroubleEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationTroubleEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back in finally, so it returns to
    // the shared slot even when the delete fails.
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
  public List<NotificationTroubleEntity> getAll() {
    final String _sql = "SELECT * FROM NotificationTrouble";
    // Pooled query with zero bind slots; it must be released once the cursor is done with it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once before the loop; any missing column throws here,
      // before a row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationErrorId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_errorId");
      final int _cursorIndexOfNotificationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_language");
      final int _cursorIndexOfNotificationTrouble = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_trouble");
      // The row count sizes the list up front. An empty table yields an empty list, never null.
      final List<NotificationTroubleEntity> _result = new ArrayList<NotificationTroubleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationTroubleEntity _item;
        final int _tmpId;
        // Ids and error ids are read as int, matching the entity constructor.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNotification_errorId;
        _tmpNotification_errorId = _cursor.getInt(_cursorIndexOfNotificationErrorId);
        final String _tmpNotification_language;
        if (_cursor.isNull(_cursorIndexOfNotificationLanguage)) {
          _tmpNotification_language = null;
        } else {
          _tmpNotification_language = _cursor.getString(_cursorIndexOfNotificationLanguage);
        }
        final String _tmpNotification_trouble;
        if (_cursor.isNull(_cursorIndexOfNotificationTrouble)) {
          _tmpNotification_trouble = null;
        } else {
          _tmpNotification_trouble = _cursor.getString(_cursorIndexOfNotificationTrouble);
        }
        _item = new NotificationTroubleEntity(_tmpId,_tmpNotification_errorId,_tmpNotification_language,_tmpNotification_trouble);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the normal path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationTroubleEntity> findByNotifyId(final int id, final String lang) {
    // Both conditions must hold, so a row matches only when its error id and its language are both
    // equal to the arguments.
    final String _sql = "SELECT * FROM NotificationTrouble WHERE notification_errorId = ? AND notification_language=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null lang binds SQL NULL, and "= NULL" is never true in SQL, so a null language always
    // returns an empty list.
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
      final int _cursorIndexOfNotificationTrouble = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_trouble");
      // Rows map exactly as in getAll; several rows can share an error id and language, so the
      // result is a list.
      final List<NotificationTroubleEntity> _result = new ArrayList<NotificationTroubleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationTroubleEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpNotification_errorId;
        _tmpNotification_errorId = _cursor.getInt(_cursorIndexOfNotificationErrorId);
        final String _tmpNotification_language;
        if (_cursor.isNull(_cursorIndexOfNotificationLanguage)) {
          _tmpNotification_language = null;
        } else {
          _tmpNotification_language = _cursor.getString(_cursorIndexOfNotificationLanguage);
        }
        final String _tmpNotification_trouble;
        if (_cursor.isNull(_cursorIndexOfNotificationTrouble)) {
          _tmpNotification_trouble = null;
        } else {
          _tmpNotification_trouble = _cursor.getString(_cursorIndexOfNotificationTrouble);
        }
        _item = new NotificationTroubleEntity(_tmpId,_tmpNotification_errorId,_tmpNotification_language,_tmpNotification_trouble);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
