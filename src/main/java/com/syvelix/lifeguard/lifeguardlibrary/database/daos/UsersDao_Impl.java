/*
 * Maps UsersEntity objects to and from rows of the Users SQLite table through Room. The
 * constructor builds, against one RoomDatabase, an insertion adapter, a delete adapter and an
 * update adapter. Each adapter binds an entity's fields to positional ? parameters. The
 * constructor also builds three reusable statements: two narrow single-column updates and a full
 * table wipe. Every write method checks Room's transaction state, opens a transaction, runs its
 * statement and marks it successful only if nothing threw, so a failure rolls the call back. The
 * four readers bind their arguments into a pooled query, look up all 28 column indexes once, then
 * turn each cursor row into a UsersEntity, restoring nullable strings, nullable integers and 0/1
 * booleans; the cursor and query are released in a finally block.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UsersDao. Every field is final and set once in the constructor, and each public
 * method reaches the table only through the RoomDatabase kept in __db.
 */
@SuppressWarnings("unchecked")
public final class UsersDao_Impl implements UsersDao {
  /**
   * The database that every adapter, shared statement, transaction and query in this class is
   * bound to.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR ABORT, so a row that breaks a uniqueness constraint
   * raises an exception instead of being replaced or skipped.
   */
  private final EntityInsertionAdapter<UsersEntity> __insertionAdapterOfUsersEntity;

  /**
   * Deletes by user_id alone; every other field of the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<UsersEntity> __deletionAdapterOfUsersEntity;

  /**
   * Rewrites all 28 columns of the row whose user_id equals the entity's own user_id.
   */
  private final EntityDeletionOrUpdateAdapter<UsersEntity> __updateAdapterOfUsersEntity;

  /**
   * Compiled statement reused across calls that sets only user_isadmin for one user_id; each
   * acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserAccess;

  /**
   * Reusable statement that sets user_allowsnotifications on every row carrying a given email.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserNotify;

  /**
   * Reusable statement that removes every row of Users.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three entity adapters and three shared statements on the given database. The SQL
   * text is only handed over through each createQuery, so the constructor itself reads and writes
   * no rows.
   */
  public UsersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsersEntity = new EntityInsertionAdapter<UsersEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter positions: user_id is ?1, user_firstname ?2 and so
        // on up to user_loginToken at ?28, and bind below must use the same numbering. Adding a
        // column means extending this list, the count of ? marks, both bind methods and the three
        // cursor readers together.
        return "INSERT OR ABORT INTO `Users`(`user_id`,`user_firstname`,`user_lastname`,`user_email`,`user_userId`,`user_password`,`user_country`,`user_city`,`user_languaget`,`user_deviceId`,`user_createdAt`,`user_updatedAt`,`user_updatesok`,`user_allowsnotifications`,`user_isInvited`,`user_isadmin`,`user_isdisabled`,`user_islifeguard`,`user_lifedevicetargets`,`user_lifepoolmode`,`user_lifeshedules`,`user_marketingmaterialok`,`user_notifications`,`user_organisationid`,`user_privledgelevel`,`user_pushToken`,`user_refreshToken`,`user_loginToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsersEntity value) {
        // user_id has no null check; its getter yields a number that is widened to long for the
        // first placeholder.
        stmt.bindLong(1, value.getUser_id());
        if (value.getUser_firstname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_firstname());
        }
        if (value.getUser_lastname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser_lastname());
        }
        if (value.getUser_email() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser_email());
        }
        // Integer fields such as user_userId are unboxed into bindLong only after the null test,
        // so a null value binds NULL instead of throwing NullPointerException during unboxing.
        if (value.getUser_userId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUser_userId());
        }
        if (value.getUser_password() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUser_password());
        }
        if (value.getUser_country() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUser_country());
        }
        if (value.getUser_city() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUser_city());
        }
        if (value.getUser_languaget() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUser_languaget());
        }
        if (value.getUser_deviceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUser_deviceId());
        }
        if (value.getUser_createdAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser_createdAt());
        }
        if (value.getUser_updatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUser_updatedAt());
        }
        // Booleans are stored as integers: true becomes 1, false becomes 0 and null stays NULL, so
        // a nullable Boolean keeps all three states. For example, getUser_updatesok() returning
        // false binds 0 at position 13.
        final Integer _tmp;
        if (value.getUser_updatesok() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUser_updatesok() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        // Same three-state mapping for user_allowsnotifications at position 14; the read methods
        // turn the stored 0/1/NULL back into Boolean.
        final Integer _tmp_1;
        if (value.getUser_allowsnotifications() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getUser_allowsnotifications() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        // user_isInvited at position 15 follows the same 1/0/NULL rule.
        final Integer _tmp_2;
        if (value.getUser_isInvited() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUser_isInvited() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getUser_isadmin() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getUser_isadmin() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getUser_isdisabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getUser_isdisabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        // user_islifeguard closes the run of six consecutive flag columns, positions 13 to 18.
        final Integer _tmp_5;
        if (value.getUser_islifeguard() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getUser_islifeguard() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        // Positions 19 to 21 switch back to plain strings. Java cannot catch a shifted index here,
        // because every bind call compiles with whatever position it names.
        if (value.getUser_lifedevicetargets() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUser_lifedevicetargets());
        }
        if (value.getUser_lifepoolmode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUser_lifepoolmode());
        }
        if (value.getUser_lifeshedules() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUser_lifeshedules());
        }
        // user_marketingmaterialok at position 22 is the last of the seven boolean columns; all
        // seven use the 0/1/NULL scheme.
        final Integer _tmp_6;
        if (value.getUser_marketingmaterialok() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getUser_marketingmaterialok() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_6);
        }
        if (value.getUser_notifications() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUser_notifications());
        }
        // user_organisationid is bound as a long when present. Together with user_userId at 5 and
        // user_deviceId at 10, it is one of the three nullable integer fields.
        if (value.getUser_organisationid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getUser_organisationid());
        }
        if (value.getUser_privledgelevel() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUser_privledgelevel());
        }
        if (value.getUser_pushToken() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUser_pushToken());
        }
        if (value.getUser_refreshToken() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUser_refreshToken());
        }
        // Position 28 is the final placeholder of the insert statement.
        if (value.getUser_loginToken() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUser_loginToken());
        }
      }
    };
    // The delete matches on user_id only. If no row has that id, nothing is removed and no error
    // is raised.
    this.__deletionAdapterOfUsersEntity = new EntityDeletionOrUpdateAdapter<UsersEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Users` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsersEntity value) {
        // The entity's user_id is the single parameter of the DELETE.
        stmt.bindLong(1, value.getUser_id());
      }
    };
    this.__updateAdapterOfUsersEntity = new EntityDeletionOrUpdateAdapter<UsersEntity>(__db) {
      @Override
      public String createQuery() {
        // The 28 SET parameters follow the same order as the insert column list, and a 29th
        // parameter in the WHERE clause picks the row. OR ABORT means a constraint violated by the
        // new values cancels the statement with an exception.
        return "UPDATE OR ABORT `Users` SET `user_id` = ?,`user_firstname` = ?,`user_lastname` = ?,`user_email` = ?,`user_userId` = ?,`user_password` = ?,`user_country` = ?,`user_city` = ?,`user_languaget` = ?,`user_deviceId` = ?,`user_createdAt` = ?,`user_updatedAt` = ?,`user_updatesok` = ?,`user_allowsnotifications` = ?,`user_isInvited` = ?,`user_isadmin` = ?,`user_isdisabled` = ?,`user_islifeguard` = ?,`user_lifedevicetargets` = ?,`user_lifepoolmode` = ?,`user_lifeshedules` = ?,`user_marketingmaterialok` = ?,`user_notifications` = ?,`user_organisationid` = ?,`user_privledgelevel` = ?,`user_pushToken` = ?,`user_refreshToken` = ?,`user_loginToken` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsersEntity value) {
        // Positions 1 to 28 are bound exactly as in the insertion adapter. A change there must be
        // mirrored here, or an updated row would be stored differently from an inserted one.
        stmt.bindLong(1, value.getUser_id());
        if (value.getUser_firstname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_firstname());
        }
        if (value.getUser_lastname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser_lastname());
        }
        if (value.getUser_email() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser_email());
        }
        // As in the insertion adapter, a null Integer is caught before unboxing and stored as
        // NULL.
        if (value.getUser_userId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUser_userId());
        }
        if (value.getUser_password() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUser_password());
        }
        if (value.getUser_country() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUser_country());
        }
        if (value.getUser_city() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUser_city());
        }
        if (value.getUser_languaget() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUser_languaget());
        }
        if (value.getUser_deviceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUser_deviceId());
        }
        if (value.getUser_createdAt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser_createdAt());
        }
        if (value.getUser_updatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUser_updatedAt());
        }
        // The boolean conversion must match the insertion adapter and the readers. Otherwise a row
        // read back after an update would not match the entity that was written.
        final Integer _tmp;
        if (value.getUser_updatesok() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUser_updatesok() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        final Integer _tmp_1;
        if (value.getUser_allowsnotifications() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getUser_allowsnotifications() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getUser_isInvited() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUser_isInvited() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getUser_isadmin() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getUser_isadmin() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getUser_isdisabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getUser_isdisabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getUser_islifeguard() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getUser_islifeguard() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        if (value.getUser_lifedevicetargets() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUser_lifedevicetargets());
        }
        if (value.getUser_lifepoolmode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUser_lifepoolmode());
        }
        if (value.getUser_lifeshedules() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUser_lifeshedules());
        }
        final Integer _tmp_6;
        if (value.getUser_marketingmaterialok() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getUser_marketingmaterialok() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_6);
        }
        if (value.getUser_notifications() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUser_notifications());
        }
        if (value.getUser_organisationid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getUser_organisationid());
        }
        if (value.getUser_privledgelevel() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUser_privledgelevel());
        }
        if (value.getUser_pushToken() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUser_pushToken());
        }
        if (value.getUser_refreshToken() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUser_refreshToken());
        }
        if (value.getUser_loginToken() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUser_loginToken());
        }
        // The WHERE key reuses getUser_id, so positions 1 and 29 carry the same value and the row
        // keeps its id. An entity with id 5 changes only the row whose user_id is 5, or nothing if
        // no such row exists.
        stmt.bindLong(29, value.getUser_id());
      }
    };
    // ?1 takes the new user_isadmin value and ?2 the user_id; updateUserAccess binds them in that
    // order.
    this.__preparedStmtOfUpdateUserAccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Users SET user_isadmin = ? WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserNotify = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // ?1 is the 0/1 flag and ?2 the email. There is no LIMIT, so every row sharing that email
        // is changed.
        final String _query = "UPDATE Users SET user_allowsnotifications=? WHERE user_email = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row is removed.
        final String _query = "DELETE FROM Users";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<UsersEntity> users) {
    // Room's guard against being called from within a suspending transaction; it runs before any
    // statement is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per list element on one compiled statement. An empty
      // list executes nothing and commits an empty transaction.
      __insertionAdapterOfUsersEntity.insert(users);
      // Reached only when every insert succeeded; without it, endTransaction would discard the
      // inserted rows.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure: the work is committed if it was marked successful and
      // rolled back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UsersEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsersEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UsersEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUsersEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UsersEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUsersEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserAccess(final int id, final boolean access) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The finally block hands it back with release, even when
    // the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserAccess.acquire();
    int _argIndex = 1;
    // Example: updateUserAccess(12, true) binds 1 at ?1 and 12 at ?2, which gives SET user_isadmin
    // = 1 WHERE user_id = 12.
    _stmt.bindLong(_argIndex, access ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The parameters are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The changed-row count is ignored, so an unknown id leaves the table unchanged and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back so the next call can acquire and rebind it.
      __preparedStmtOfUpdateUserAccess.release(_stmt);
    }
  }

  @Override
  public void updateUserNotify(final String email, final boolean access) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserNotify.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, access ? 1L : 0L);
    _argIndex = 2;
    // A null email binds NULL, and user_email = NULL is never true in SQL, so no row is updated.
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserNotify.release(_stmt);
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
  public List<UsersEntity> getAll() {
    final String _sql = "SELECT * FROM Users";
    // Pooled query object with zero argument slots; it is released in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor starts before the first row, so the loop's first moveToNext lands on row one.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws
      // IllegalArgumentException here rather than giving misplaced data later, and SELECT * means
      // the lookup does not depend on the table's column order.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstname");
      final int _cursorIndexOfUserLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastname");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
      final int _cursorIndexOfUserUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userId");
      final int _cursorIndexOfUserPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "user_password");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserLanguaget = CursorUtil.getColumnIndexOrThrow(_cursor, "user_languaget");
      final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deviceId");
      final int _cursorIndexOfUserCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_createdAt");
      final int _cursorIndexOfUserUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatedAt");
      final int _cursorIndexOfUserUpdatesok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatesok");
      final int _cursorIndexOfUserAllowsnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_allowsnotifications");
      final int _cursorIndexOfUserIsInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isInvited");
      final int _cursorIndexOfUserIsadmin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isadmin");
      final int _cursorIndexOfUserIsdisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdisabled");
      final int _cursorIndexOfUserIslifeguard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_islifeguard");
      final int _cursorIndexOfUserLifedevicetargets = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifedevicetargets");
      final int _cursorIndexOfUserLifepoolmode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifepoolmode");
      final int _cursorIndexOfUserLifeshedules = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifeshedules");
      final int _cursorIndexOfUserMarketingmaterialok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_marketingmaterialok");
      final int _cursorIndexOfUserNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_notifications");
      final int _cursorIndexOfUserOrganisationid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_organisationid");
      final int _cursorIndexOfUserPrivledgelevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_privledgelevel");
      final int _cursorIndexOfUserPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pushToken");
      final int _cursorIndexOfUserRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_refreshToken");
      final int _cursorIndexOfUserLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_loginToken");
      // Capacity is set from the row count, so the list does not grow while it is filled.
      final List<UsersEntity> _result = new ArrayList<UsersEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsersEntity _item;
        final int _tmpUser_id;
        // user_id is read without an isNull test, matching the primitive int the UsersEntity
        // constructor takes in its first slot.
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpUser_firstname;
        // Each nullable column is checked with isNull first, so SQL NULL becomes Java null rather
        // than whatever getString or getInt return for NULL.
        if (_cursor.isNull(_cursorIndexOfUserFirstname)) {
          _tmpUser_firstname = null;
        } else {
          _tmpUser_firstname = _cursor.getString(_cursorIndexOfUserFirstname);
        }
        final String _tmpUser_lastname;
        if (_cursor.isNull(_cursorIndexOfUserLastname)) {
          _tmpUser_lastname = null;
        } else {
          _tmpUser_lastname = _cursor.getString(_cursorIndexOfUserLastname);
        }
        final String _tmpUser_email;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUser_email = null;
        } else {
          _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
        }
        // user_userId is boxed into an Integer, so a present value and an absent one stay
        // distinct.
        final Integer _tmpUser_userId;
        if (_cursor.isNull(_cursorIndexOfUserUserId)) {
          _tmpUser_userId = null;
        } else {
          _tmpUser_userId = _cursor.getInt(_cursorIndexOfUserUserId);
        }
        final String _tmpUser_password;
        if (_cursor.isNull(_cursorIndexOfUserPassword)) {
          _tmpUser_password = null;
        } else {
          _tmpUser_password = _cursor.getString(_cursorIndexOfUserPassword);
        }
        final String _tmpUser_country;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUser_country = null;
        } else {
          _tmpUser_country = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final String _tmpUser_city;
        if (_cursor.isNull(_cursorIndexOfUserCity)) {
          _tmpUser_city = null;
        } else {
          _tmpUser_city = _cursor.getString(_cursorIndexOfUserCity);
        }
        final String _tmpUser_languaget;
        if (_cursor.isNull(_cursorIndexOfUserLanguaget)) {
          _tmpUser_languaget = null;
        } else {
          _tmpUser_languaget = _cursor.getString(_cursorIndexOfUserLanguaget);
        }
        final Integer _tmpUser_deviceId;
        if (_cursor.isNull(_cursorIndexOfUserDeviceId)) {
          _tmpUser_deviceId = null;
        } else {
          _tmpUser_deviceId = _cursor.getInt(_cursorIndexOfUserDeviceId);
        }
        final String _tmpUser_createdAt;
        if (_cursor.isNull(_cursorIndexOfUserCreatedAt)) {
          _tmpUser_createdAt = null;
        } else {
          _tmpUser_createdAt = _cursor.getString(_cursorIndexOfUserCreatedAt);
        }
        final String _tmpUser_updatedAt;
        if (_cursor.isNull(_cursorIndexOfUserUpdatedAt)) {
          _tmpUser_updatedAt = null;
        } else {
          _tmpUser_updatedAt = _cursor.getString(_cursorIndexOfUserUpdatedAt);
        }
        // Booleans are decoded in two steps: NULL becomes null, otherwise any non-zero integer is
        // true. Example: a stored 1 gives true, 0 gives false, and a stored 2 would also give
        // true.
        final Boolean _tmpUser_updatesok;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUserUpdatesok)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUserUpdatesok);
        }
        // Unboxing _tmp for the != 0 test happens only on the non-null branch of the conditional,
        // so a NULL column cannot cause NullPointerException.
        _tmpUser_updatesok = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpUser_allowsnotifications;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserAllowsnotifications)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserAllowsnotifications);
        }
        _tmpUser_allowsnotifications = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpUser_isInvited;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserIsInvited)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsInvited);
        }
        _tmpUser_isInvited = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpUser_isadmin;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUserIsadmin)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsadmin);
        }
        _tmpUser_isadmin = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpUser_isdisabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserIsdisabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsdisabled);
        }
        _tmpUser_isdisabled = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpUser_islifeguard;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUserIslifeguard)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfUserIslifeguard);
        }
        // user_islifeguard uses the same null-then-non-zero decoding as the other flags.
        _tmpUser_islifeguard = _tmp_5 == null ? null : _tmp_5 != 0;
        final String _tmpUser_lifedevicetargets;
        if (_cursor.isNull(_cursorIndexOfUserLifedevicetargets)) {
          _tmpUser_lifedevicetargets = null;
        } else {
          _tmpUser_lifedevicetargets = _cursor.getString(_cursorIndexOfUserLifedevicetargets);
        }
        final String _tmpUser_lifepoolmode;
        if (_cursor.isNull(_cursorIndexOfUserLifepoolmode)) {
          _tmpUser_lifepoolmode = null;
        } else {
          _tmpUser_lifepoolmode = _cursor.getString(_cursorIndexOfUserLifepoolmode);
        }
        final String _tmpUser_lifeshedules;
        if (_cursor.isNull(_cursorIndexOfUserLifeshedules)) {
          _tmpUser_lifeshedules = null;
        } else {
          _tmpUser_lifeshedules = _cursor.getString(_cursorIndexOfUserLifeshedules);
        }
        final Boolean _tmpUser_marketingmaterialok;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUserMarketingmaterialok)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfUserMarketingmaterialok);
        }
        // The last boolean column; the remaining fields are strings apart from the nullable
        // Integer user_organisationid.
        _tmpUser_marketingmaterialok = _tmp_6 == null ? null : _tmp_6 != 0;
        final String _tmpUser_notifications;
        if (_cursor.isNull(_cursorIndexOfUserNotifications)) {
          _tmpUser_notifications = null;
        } else {
          _tmpUser_notifications = _cursor.getString(_cursorIndexOfUserNotifications);
        }
        final Integer _tmpUser_organisationid;
        if (_cursor.isNull(_cursorIndexOfUserOrganisationid)) {
          _tmpUser_organisationid = null;
        } else {
          _tmpUser_organisationid = _cursor.getInt(_cursorIndexOfUserOrganisationid);
        }
        final String _tmpUser_privledgelevel;
        if (_cursor.isNull(_cursorIndexOfUserPrivledgelevel)) {
          _tmpUser_privledgelevel = null;
        } else {
          _tmpUser_privledgelevel = _cursor.getString(_cursorIndexOfUserPrivledgelevel);
        }
        final String _tmpUser_pushToken;
        if (_cursor.isNull(_cursorIndexOfUserPushToken)) {
          _tmpUser_pushToken = null;
        } else {
          _tmpUser_pushToken = _cursor.getString(_cursorIndexOfUserPushToken);
        }
        final String _tmpUser_refreshToken;
        if (_cursor.isNull(_cursorIndexOfUserRefreshToken)) {
          _tmpUser_refreshToken = null;
        } else {
          _tmpUser_refreshToken = _cursor.getString(_cursorIndexOfUserRefreshToken);
        }
        final String _tmpUser_loginToken;
        if (_cursor.isNull(_cursorIndexOfUserLoginToken)) {
          _tmpUser_loginToken = null;
        } else {
          _tmpUser_loginToken = _cursor.getString(_cursorIndexOfUserLoginToken);
        }
        // Arguments must follow the UsersEntity constructor's parameter order exactly. Neighbours
        // often share a type, such as user_createdAt and user_updatedAt, so a swap would compile
        // and silently mix fields.
        _item = new UsersEntity(_tmpUser_id,_tmpUser_firstname,_tmpUser_lastname,_tmpUser_email,_tmpUser_userId,_tmpUser_password,_tmpUser_country,_tmpUser_city,_tmpUser_languaget,_tmpUser_deviceId,_tmpUser_createdAt,_tmpUser_updatedAt,_tmpUser_updatesok,_tmpUser_allowsnotifications,_tmpUser_isInvited,_tmpUser_isadmin,_tmpUser_isdisabled,_tmpUser_islifeguard,_tmpUser_lifedevicetargets,_tmpUser_lifepoolmode,_tmpUser_lifeshedules,_tmpUser_marketingmaterialok,_tmpUser_notifications,_tmpUser_organisationid,_tmpUser_privledgelevel,_tmpUser_pushToken,_tmpUser_refreshToken,_tmpUser_loginToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on normal return and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UsersEntity> loadAllByIds(final Integer[] userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Users WHERE user_id IN (");
    // A null array throws NullPointerException here, before any query is built.
    final int _inputSize = userIds.length;
    // Appends one comma-separated ? per element, so the placeholder count always equals the array
    // length.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The slot count equals the number of placeholders, so every ? gets a bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Integer _item : userIds) {
      // A null element binds NULL, which never equals any user_id, so it contributes no rows while
      // the other ids still match.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // SQLite parameter positions are 1-based, so the counter starts at 1 and advances once per
      // element whether or not it was null.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // All binding is finished before the query runs; the pooled statement is only released in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved once, exactly as in getAll, and a renamed or dropped column fails
      // here.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstname");
      final int _cursorIndexOfUserLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastname");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
      final int _cursorIndexOfUserUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userId");
      final int _cursorIndexOfUserPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "user_password");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserLanguaget = CursorUtil.getColumnIndexOrThrow(_cursor, "user_languaget");
      final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deviceId");
      final int _cursorIndexOfUserCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_createdAt");
      final int _cursorIndexOfUserUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatedAt");
      final int _cursorIndexOfUserUpdatesok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatesok");
      final int _cursorIndexOfUserAllowsnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_allowsnotifications");
      final int _cursorIndexOfUserIsInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isInvited");
      final int _cursorIndexOfUserIsadmin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isadmin");
      final int _cursorIndexOfUserIsdisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdisabled");
      final int _cursorIndexOfUserIslifeguard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_islifeguard");
      final int _cursorIndexOfUserLifedevicetargets = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifedevicetargets");
      final int _cursorIndexOfUserLifepoolmode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifepoolmode");
      final int _cursorIndexOfUserLifeshedules = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifeshedules");
      final int _cursorIndexOfUserMarketingmaterialok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_marketingmaterialok");
      final int _cursorIndexOfUserNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_notifications");
      final int _cursorIndexOfUserOrganisationid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_organisationid");
      final int _cursorIndexOfUserPrivledgelevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_privledgelevel");
      final int _cursorIndexOfUserPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pushToken");
      final int _cursorIndexOfUserRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_refreshToken");
      final int _cursorIndexOfUserLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_loginToken");
      final List<UsersEntity> _result = new ArrayList<UsersEntity>(_cursor.getCount());
      // Each row is decoded as in getAll; the matching cursor rows, not the input array, decide
      // how many entities come back.
      while(_cursor.moveToNext()) {
        final UsersEntity _item_1;
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpUser_firstname;
        if (_cursor.isNull(_cursorIndexOfUserFirstname)) {
          _tmpUser_firstname = null;
        } else {
          _tmpUser_firstname = _cursor.getString(_cursorIndexOfUserFirstname);
        }
        final String _tmpUser_lastname;
        if (_cursor.isNull(_cursorIndexOfUserLastname)) {
          _tmpUser_lastname = null;
        } else {
          _tmpUser_lastname = _cursor.getString(_cursorIndexOfUserLastname);
        }
        final String _tmpUser_email;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUser_email = null;
        } else {
          _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
        }
        // The same boxing keeps a NULL user_userId distinct from a stored value.
        final Integer _tmpUser_userId;
        if (_cursor.isNull(_cursorIndexOfUserUserId)) {
          _tmpUser_userId = null;
        } else {
          _tmpUser_userId = _cursor.getInt(_cursorIndexOfUserUserId);
        }
        final String _tmpUser_password;
        if (_cursor.isNull(_cursorIndexOfUserPassword)) {
          _tmpUser_password = null;
        } else {
          _tmpUser_password = _cursor.getString(_cursorIndexOfUserPassword);
        }
        final String _tmpUser_country;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUser_country = null;
        } else {
          _tmpUser_country = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final String _tmpUser_city;
        if (_cursor.isNull(_cursorIndexOfUserCity)) {
          _tmpUser_city = null;
        } else {
          _tmpUser_city = _cursor.getString(_cursorIndexOfUserCity);
        }
        final String _tmpUser_languaget;
        if (_cursor.isNull(_cursorIndexOfUserLanguaget)) {
          _tmpUser_languaget = null;
        } else {
          _tmpUser_languaget = _cursor.getString(_cursorIndexOfUserLanguaget);
        }
        final Integer _tmpUser_deviceId;
        if (_cursor.isNull(_cursorIndexOfUserDeviceId)) {
          _tmpUser_deviceId = null;
        } else {
          _tmpUser_deviceId = _cursor.getInt(_cursorIndexOfUserDeviceId);
        }
        final String _tmpUser_createdAt;
        if (_cursor.isNull(_cursorIndexOfUserCreatedAt)) {
          _tmpUser_createdAt = null;
        } else {
          _tmpUser_createdAt = _cursor.getString(_cursorIndexOfUserCreatedAt);
        }
        final String _tmpUser_updatedAt;
        if (_cursor.isNull(_cursorIndexOfUserUpdatedAt)) {
          _tmpUser_updatedAt = null;
        } else {
          _tmpUser_updatedAt = _cursor.getString(_cursorIndexOfUserUpdatedAt);
        }
        // The flag decoding must agree with getAll and findByUserId, so the same stored row
        // produces equal entities from every reader.
        final Boolean _tmpUser_updatesok;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUserUpdatesok)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUserUpdatesok);
        }
        _tmpUser_updatesok = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpUser_allowsnotifications;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserAllowsnotifications)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserAllowsnotifications);
        }
        _tmpUser_allowsnotifications = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpUser_isInvited;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserIsInvited)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsInvited);
        }
        _tmpUser_isInvited = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpUser_isadmin;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUserIsadmin)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsadmin);
        }
        _tmpUser_isadmin = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpUser_isdisabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserIsdisabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsdisabled);
        }
        _tmpUser_isdisabled = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpUser_islifeguard;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUserIslifeguard)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfUserIslifeguard);
        }
        _tmpUser_islifeguard = _tmp_5 == null ? null : _tmp_5 != 0;
        final String _tmpUser_lifedevicetargets;
        if (_cursor.isNull(_cursorIndexOfUserLifedevicetargets)) {
          _tmpUser_lifedevicetargets = null;
        } else {
          _tmpUser_lifedevicetargets = _cursor.getString(_cursorIndexOfUserLifedevicetargets);
        }
        final String _tmpUser_lifepoolmode;
        if (_cursor.isNull(_cursorIndexOfUserLifepoolmode)) {
          _tmpUser_lifepoolmode = null;
        } else {
          _tmpUser_lifepoolmode = _cursor.getString(_cursorIndexOfUserLifepoolmode);
        }
        final String _tmpUser_lifeshedules;
        if (_cursor.isNull(_cursorIndexOfUserLifeshedules)) {
          _tmpUser_lifeshedules = null;
        } else {
          _tmpUser_lifeshedules = _cursor.getString(_cursorIndexOfUserLifeshedules);
        }
        final Boolean _tmpUser_marketingmaterialok;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUserMarketingmaterialok)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfUserMarketingmaterialok);
        }
        _tmpUser_marketingmaterialok = _tmp_6 == null ? null : _tmp_6 != 0;
        final String _tmpUser_notifications;
        if (_cursor.isNull(_cursorIndexOfUserNotifications)) {
          _tmpUser_notifications = null;
        } else {
          _tmpUser_notifications = _cursor.getString(_cursorIndexOfUserNotifications);
        }
        final Integer _tmpUser_organisationid;
        if (_cursor.isNull(_cursorIndexOfUserOrganisationid)) {
          _tmpUser_organisationid = null;
        } else {
          _tmpUser_organisationid = _cursor.getInt(_cursorIndexOfUserOrganisationid);
        }
        final String _tmpUser_privledgelevel;
        if (_cursor.isNull(_cursorIndexOfUserPrivledgelevel)) {
          _tmpUser_privledgelevel = null;
        } else {
          _tmpUser_privledgelevel = _cursor.getString(_cursorIndexOfUserPrivledgelevel);
        }
        final String _tmpUser_pushToken;
        if (_cursor.isNull(_cursorIndexOfUserPushToken)) {
          _tmpUser_pushToken = null;
        } else {
          _tmpUser_pushToken = _cursor.getString(_cursorIndexOfUserPushToken);
        }
        final String _tmpUser_refreshToken;
        if (_cursor.isNull(_cursorIndexOfUserRefreshToken)) {
          _tmpUser_refreshToken = null;
        } else {
          _tmpUser_refreshToken = _cursor.getString(_cursorIndexOfUserRefreshToken);
        }
        final String _tmpUser_loginToken;
        if (_cursor.isNull(_cursorIndexOfUserLoginToken)) {
          _tmpUser_loginToken = null;
        } else {
          _tmpUser_loginToken = _cursor.getString(_cursorIndexOfUserLoginToken);
        }
        // Uses the same constructor argument order as getAll. A change to UsersEntity's
        // constructor needs all three readers updated together.
        _item_1 = new UsersEntity(_tmpUser_id,_tmpUser_firstname,_tmpUser_lastname,_tmpUser_email,_tmpUser_userId,_tmpUser_password,_tmpUser_country,_tmpUser_city,_tmpUser_languaget,_tmpUser_deviceId,_tmpUser_createdAt,_tmpUser_updatedAt,_tmpUser_updatesok,_tmpUser_allowsnotifications,_tmpUser_isInvited,_tmpUser_isadmin,_tmpUser_isdisabled,_tmpUser_islifeguard,_tmpUser_lifedevicetargets,_tmpUser_lifepoolmode,_tmpUser_lifeshedules,_tmpUser_marketingmaterialok,_tmpUser_notifications,_tmpUser_organisationid,_tmpUser_privledgelevel,_tmpUser_pushToken,_tmpUser_refreshToken,_tmpUser_loginToken);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cleanup runs even if decoding a row throws midway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UsersEntity findByUserId(final Integer id) {
    final String _sql = "SELECT * FROM Users WHERE user_id = ?";
    // One argument slot for the id, filled at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and user_id = NULL is never true, so the method returns null instead
    // of throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs only after the argument is bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Uses the same name-based index lookup as the list readers; it fails fast if the table
      // lacks a column.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstname");
      final int _cursorIndexOfUserLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastname");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
      final int _cursorIndexOfUserUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userId");
      final int _cursorIndexOfUserPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "user_password");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserLanguaget = CursorUtil.getColumnIndexOrThrow(_cursor, "user_languaget");
      final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deviceId");
      final int _cursorIndexOfUserCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_createdAt");
      final int _cursorIndexOfUserUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatedAt");
      final int _cursorIndexOfUserUpdatesok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatesok");
      final int _cursorIndexOfUserAllowsnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_allowsnotifications");
      final int _cursorIndexOfUserIsInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isInvited");
      final int _cursorIndexOfUserIsadmin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isadmin");
      final int _cursorIndexOfUserIsdisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdisabled");
      final int _cursorIndexOfUserIslifeguard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_islifeguard");
      final int _cursorIndexOfUserLifedevicetargets = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifedevicetargets");
      final int _cursorIndexOfUserLifepoolmode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifepoolmode");
      final int _cursorIndexOfUserLifeshedules = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifeshedules");
      final int _cursorIndexOfUserMarketingmaterialok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_marketingmaterialok");
      final int _cursorIndexOfUserNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_notifications");
      final int _cursorIndexOfUserOrganisationid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_organisationid");
      final int _cursorIndexOfUserPrivledgelevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_privledgelevel");
      final int _cursorIndexOfUserPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pushToken");
      final int _cursorIndexOfUserRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_refreshToken");
      final int _cursorIndexOfUserLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_loginToken");
      final UsersEntity _result;
      // Only the first row is decoded. moveToFirst returns false on an empty result, which leads
      // to the null return below.
      if(_cursor.moveToFirst()) {
        final int _tmpUser_id;
        // As in the other readers, user_id is taken with getInt and no null test.
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpUser_firstname;
        if (_cursor.isNull(_cursorIndexOfUserFirstname)) {
          _tmpUser_firstname = null;
        } else {
          _tmpUser_firstname = _cursor.getString(_cursorIndexOfUserFirstname);
        }
        final String _tmpUser_lastname;
        if (_cursor.isNull(_cursorIndexOfUserLastname)) {
          _tmpUser_lastname = null;
        } else {
          _tmpUser_lastname = _cursor.getString(_cursorIndexOfUserLastname);
        }
        final String _tmpUser_email;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUser_email = null;
        } else {
          _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final Integer _tmpUser_userId;
        if (_cursor.isNull(_cursorIndexOfUserUserId)) {
          _tmpUser_userId = null;
        } else {
          _tmpUser_userId = _cursor.getInt(_cursorIndexOfUserUserId);
        }
        final String _tmpUser_password;
        if (_cursor.isNull(_cursorIndexOfUserPassword)) {
          _tmpUser_password = null;
        } else {
          _tmpUser_password = _cursor.getString(_cursorIndexOfUserPassword);
        }
        final String _tmpUser_country;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUser_country = null;
        } else {
          _tmpUser_country = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final String _tmpUser_city;
        if (_cursor.isNull(_cursorIndexOfUserCity)) {
          _tmpUser_city = null;
        } else {
          _tmpUser_city = _cursor.getString(_cursorIndexOfUserCity);
        }
        final String _tmpUser_languaget;
        if (_cursor.isNull(_cursorIndexOfUserLanguaget)) {
          _tmpUser_languaget = null;
        } else {
          _tmpUser_languaget = _cursor.getString(_cursorIndexOfUserLanguaget);
        }
        final Integer _tmpUser_deviceId;
        if (_cursor.isNull(_cursorIndexOfUserDeviceId)) {
          _tmpUser_deviceId = null;
        } else {
          _tmpUser_deviceId = _cursor.getInt(_cursorIndexOfUserDeviceId);
        }
        final String _tmpUser_createdAt;
        if (_cursor.isNull(_cursorIndexOfUserCreatedAt)) {
          _tmpUser_createdAt = null;
        } else {
          _tmpUser_createdAt = _cursor.getString(_cursorIndexOfUserCreatedAt);
        }
        final String _tmpUser_updatedAt;
        if (_cursor.isNull(_cursorIndexOfUserUpdatedAt)) {
          _tmpUser_updatedAt = null;
        } else {
          _tmpUser_updatedAt = _cursor.getString(_cursorIndexOfUserUpdatedAt);
        }
        final Boolean _tmpUser_updatesok;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUserUpdatesok)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUserUpdatesok);
        }
        // Same decoding as the list readers: NULL gives null and any non-zero value gives true.
        _tmpUser_updatesok = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpUser_allowsnotifications;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserAllowsnotifications)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserAllowsnotifications);
        }
        _tmpUser_allowsnotifications = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpUser_isInvited;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserIsInvited)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsInvited);
        }
        _tmpUser_isInvited = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpUser_isadmin;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUserIsadmin)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsadmin);
        }
        _tmpUser_isadmin = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpUser_isdisabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserIsdisabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsdisabled);
        }
        _tmpUser_isdisabled = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpUser_islifeguard;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUserIslifeguard)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfUserIslifeguard);
        }
        _tmpUser_islifeguard = _tmp_5 == null ? null : _tmp_5 != 0;
        final String _tmpUser_lifedevicetargets;
        if (_cursor.isNull(_cursorIndexOfUserLifedevicetargets)) {
          _tmpUser_lifedevicetargets = null;
        } else {
          _tmpUser_lifedevicetargets = _cursor.getString(_cursorIndexOfUserLifedevicetargets);
        }
        final String _tmpUser_lifepoolmode;
        if (_cursor.isNull(_cursorIndexOfUserLifepoolmode)) {
          _tmpUser_lifepoolmode = null;
        } else {
          _tmpUser_lifepoolmode = _cursor.getString(_cursorIndexOfUserLifepoolmode);
        }
        final String _tmpUser_lifeshedules;
        if (_cursor.isNull(_cursorIndexOfUserLifeshedules)) {
          _tmpUser_lifeshedules = null;
        } else {
          _tmpUser_lifeshedules = _cursor.getString(_cursorIndexOfUserLifeshedules);
        }
        final Boolean _tmpUser_marketingmaterialok;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUserMarketingmaterialok)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfUserMarketingmaterialok);
        }
        _tmpUser_marketingmaterialok = _tmp_6 == null ? null : _tmp_6 != 0;
        final String _tmpUser_notifications;
        if (_cursor.isNull(_cursorIndexOfUserNotifications)) {
          _tmpUser_notifications = null;
        } else {
          _tmpUser_notifications = _cursor.getString(_cursorIndexOfUserNotifications);
        }
        final Integer _tmpUser_organisationid;
        if (_cursor.isNull(_cursorIndexOfUserOrganisationid)) {
          _tmpUser_organisationid = null;
        } else {
          _tmpUser_organisationid = _cursor.getInt(_cursorIndexOfUserOrganisationid);
        }
        final String _tmpUser_privledgelevel;
        if (_cursor.isNull(_cursorIndexOfUserPrivledgelevel)) {
          _tmpUser_privledgelevel = null;
        } else {
          _tmpUser_privledgelevel = _cursor.getString(_cursorIndexOfUserPrivledgelevel);
        }
        final String _tmpUser_pushToken;
        if (_cursor.isNull(_cursorIndexOfUserPushToken)) {
          _tmpUser_pushToken = null;
        } else {
          _tmpUser_pushToken = _cursor.getString(_cursorIndexOfUserPushToken);
        }
        final String _tmpUser_refreshToken;
        if (_cursor.isNull(_cursorIndexOfUserRefreshToken)) {
          _tmpUser_refreshToken = null;
        } else {
          _tmpUser_refreshToken = _cursor.getString(_cursorIndexOfUserRefreshToken);
        }
        final String _tmpUser_loginToken;
        if (_cursor.isNull(_cursorIndexOfUserLoginToken)) {
          _tmpUser_loginToken = null;
        } else {
          _tmpUser_loginToken = _cursor.getString(_cursorIndexOfUserLoginToken);
        }
        // The entity is built with the constructor order used in getAll.
        _result = new UsersEntity(_tmpUser_id,_tmpUser_firstname,_tmpUser_lastname,_tmpUser_email,_tmpUser_userId,_tmpUser_password,_tmpUser_country,_tmpUser_city,_tmpUser_languaget,_tmpUser_deviceId,_tmpUser_createdAt,_tmpUser_updatedAt,_tmpUser_updatesok,_tmpUser_allowsnotifications,_tmpUser_isInvited,_tmpUser_isadmin,_tmpUser_isdisabled,_tmpUser_islifeguard,_tmpUser_lifedevicetargets,_tmpUser_lifepoolmode,_tmpUser_lifeshedules,_tmpUser_marketingmaterialok,_tmpUser_notifications,_tmpUser_organisationid,_tmpUser_privledgelevel,_tmpUser_pushToken,_tmpUser_refreshToken,_tmpUser_loginToken);
      } else {
        // Null is the not-found signal, so callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned whether a row was found, not found, or
      // decoding threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UsersEntity findByEmail(final String email) {
    final String _sql = "SELECT * FROM Users WHERE user_email = ?";
    // One argument slot for the email string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null email binds NULL; user_email = NULL matches nothing, so the method returns null.
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Index lookup as in the other readers, resolved before the single-row check.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstname");
      final int _cursorIndexOfUserLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastname");
      final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
      final int _cursorIndexOfUserUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userId");
      final int _cursorIndexOfUserPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "user_password");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserLanguaget = CursorUtil.getColumnIndexOrThrow(_cursor, "user_languaget");
      final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deviceId");
      final int _cursorIndexOfUserCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_createdAt");
      final int _cursorIndexOfUserUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatedAt");
      final int _cursorIndexOfUserUpdatesok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_updatesok");
      final int _cursorIndexOfUserAllowsnotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_allowsnotifications");
      final int _cursorIndexOfUserIsInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isInvited");
      final int _cursorIndexOfUserIsadmin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isadmin");
      final int _cursorIndexOfUserIsdisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "user_isdisabled");
      final int _cursorIndexOfUserIslifeguard = CursorUtil.getColumnIndexOrThrow(_cursor, "user_islifeguard");
      final int _cursorIndexOfUserLifedevicetargets = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifedevicetargets");
      final int _cursorIndexOfUserLifepoolmode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifepoolmode");
      final int _cursorIndexOfUserLifeshedules = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lifeshedules");
      final int _cursorIndexOfUserMarketingmaterialok = CursorUtil.getColumnIndexOrThrow(_cursor, "user_marketingmaterialok");
      final int _cursorIndexOfUserNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "user_notifications");
      final int _cursorIndexOfUserOrganisationid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_organisationid");
      final int _cursorIndexOfUserPrivledgelevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_privledgelevel");
      final int _cursorIndexOfUserPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pushToken");
      final int _cursorIndexOfUserRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_refreshToken");
      final int _cursorIndexOfUserLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_loginToken");
      final UsersEntity _result;
      // Further matching rows, if any, stay unread in the cursor and are discarded when it is
      // closed.
      if(_cursor.moveToFirst()) {
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpUser_firstname;
        if (_cursor.isNull(_cursorIndexOfUserFirstname)) {
          _tmpUser_firstname = null;
        } else {
          _tmpUser_firstname = _cursor.getString(_cursorIndexOfUserFirstname);
        }
        final String _tmpUser_lastname;
        if (_cursor.isNull(_cursorIndexOfUserLastname)) {
          _tmpUser_lastname = null;
        } else {
          _tmpUser_lastname = _cursor.getString(_cursorIndexOfUserLastname);
        }
        final String _tmpUser_email;
        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
          _tmpUser_email = null;
        } else {
          _tmpUser_email = _cursor.getString(_cursorIndexOfUserEmail);
        }
        final Integer _tmpUser_userId;
        if (_cursor.isNull(_cursorIndexOfUserUserId)) {
          _tmpUser_userId = null;
        } else {
          _tmpUser_userId = _cursor.getInt(_cursorIndexOfUserUserId);
        }
        final String _tmpUser_password;
        if (_cursor.isNull(_cursorIndexOfUserPassword)) {
          _tmpUser_password = null;
        } else {
          _tmpUser_password = _cursor.getString(_cursorIndexOfUserPassword);
        }
        final String _tmpUser_country;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUser_country = null;
        } else {
          _tmpUser_country = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final String _tmpUser_city;
        if (_cursor.isNull(_cursorIndexOfUserCity)) {
          _tmpUser_city = null;
        } else {
          _tmpUser_city = _cursor.getString(_cursorIndexOfUserCity);
        }
        final String _tmpUser_languaget;
        if (_cursor.isNull(_cursorIndexOfUserLanguaget)) {
          _tmpUser_languaget = null;
        } else {
          _tmpUser_languaget = _cursor.getString(_cursorIndexOfUserLanguaget);
        }
        final Integer _tmpUser_deviceId;
        if (_cursor.isNull(_cursorIndexOfUserDeviceId)) {
          _tmpUser_deviceId = null;
        } else {
          _tmpUser_deviceId = _cursor.getInt(_cursorIndexOfUserDeviceId);
        }
        final String _tmpUser_createdAt;
        if (_cursor.isNull(_cursorIndexOfUserCreatedAt)) {
          _tmpUser_createdAt = null;
        } else {
          _tmpUser_createdAt = _cursor.getString(_cursorIndexOfUserCreatedAt);
        }
        final String _tmpUser_updatedAt;
        if (_cursor.isNull(_cursorIndexOfUserUpdatedAt)) {
          _tmpUser_updatedAt = null;
        } else {
          _tmpUser_updatedAt = _cursor.getString(_cursorIndexOfUserUpdatedAt);
        }
        final Boolean _tmpUser_updatesok;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUserUpdatesok)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUserUpdatesok);
        }
        // The same three-state Boolean decoding as in findByUserId.
        _tmpUser_updatesok = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpUser_allowsnotifications;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserAllowsnotifications)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserAllowsnotifications);
        }
        _tmpUser_allowsnotifications = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpUser_isInvited;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserIsInvited)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIsInvited);
        }
        _tmpUser_isInvited = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpUser_isadmin;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUserIsadmin)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIsadmin);
        }
        _tmpUser_isadmin = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpUser_isdisabled;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserIsdisabled)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIsdisabled);
        }
        _tmpUser_isdisabled = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpUser_islifeguard;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfUserIslifeguard)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfUserIslifeguard);
        }
        _tmpUser_islifeguard = _tmp_5 == null ? null : _tmp_5 != 0;
        final String _tmpUser_lifedevicetargets;
        if (_cursor.isNull(_cursorIndexOfUserLifedevicetargets)) {
          _tmpUser_lifedevicetargets = null;
        } else {
          _tmpUser_lifedevicetargets = _cursor.getString(_cursorIndexOfUserLifedevicetargets);
        }
        final String _tmpUser_lifepoolmode;
        if (_cursor.isNull(_cursorIndexOfUserLifepoolmode)) {
          _tmpUser_lifepoolmode = null;
        } else {
          _tmpUser_lifepoolmode = _cursor.getString(_cursorIndexOfUserLifepoolmode);
        }
        final String _tmpUser_lifeshedules;
        if (_cursor.isNull(_cursorIndexOfUserLifeshedules)) {
          _tmpUser_lifeshedules = null;
        } else {
          _tmpUser_lifeshedules = _cursor.getString(_cursorIndexOfUserLifeshedules);
        }
        final Boolean _tmpUser_marketingmaterialok;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUserMarketingmaterialok)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfUserMarketingmaterialok);
        }
        _tmpUser_marketingmaterialok = _tmp_6 == null ? null : _tmp_6 != 0;
        final String _tmpUser_notifications;
        if (_cursor.isNull(_cursorIndexOfUserNotifications)) {
          _tmpUser_notifications = null;
        } else {
          _tmpUser_notifications = _cursor.getString(_cursorIndexOfUserNotifications);
        }
        final Integer _tmpUser_organisationid;
        if (_cursor.isNull(_cursorIndexOfUserOrganisationid)) {
          _tmpUser_organisationid = null;
        } else {
          _tmpUser_organisationid = _cursor.getInt(_cursorIndexOfUserOrganisationid);
        }
        final String _tmpUser_privledgelevel;
        if (_cursor.isNull(_cursorIndexOfUserPrivledgelevel)) {
          _tmpUser_privledgelevel = null;
        } else {
          _tmpUser_privledgelevel = _cursor.getString(_cursorIndexOfUserPrivledgelevel);
        }
        final String _tmpUser_pushToken;
        if (_cursor.isNull(_cursorIndexOfUserPushToken)) {
          _tmpUser_pushToken = null;
        } else {
          _tmpUser_pushToken = _cursor.getString(_cursorIndexOfUserPushToken);
        }
        final String _tmpUser_refreshToken;
        if (_cursor.isNull(_cursorIndexOfUserRefreshToken)) {
          _tmpUser_refreshToken = null;
        } else {
          _tmpUser_refreshToken = _cursor.getString(_cursorIndexOfUserRefreshToken);
        }
        final String _tmpUser_loginToken;
        if (_cursor.isNull(_cursorIndexOfUserLoginToken)) {
          _tmpUser_loginToken = null;
        } else {
          _tmpUser_loginToken = _cursor.getString(_cursorIndexOfUserLoginToken);
        }
        // The constructor order must match the other readers, so an entity found by email equals
        // the one found by id for the same row.
        _result = new UsersEntity(_tmpUser_id,_tmpUser_firstname,_tmpUser_lastname,_tmpUser_email,_tmpUser_userId,_tmpUser_password,_tmpUser_country,_tmpUser_city,_tmpUser_languaget,_tmpUser_deviceId,_tmpUser_createdAt,_tmpUser_updatedAt,_tmpUser_updatesok,_tmpUser_allowsnotifications,_tmpUser_isInvited,_tmpUser_isadmin,_tmpUser_isdisabled,_tmpUser_islifeguard,_tmpUser_lifedevicetargets,_tmpUser_lifepoolmode,_tmpUser_lifeshedules,_tmpUser_marketingmaterialok,_tmpUser_notifications,_tmpUser_organisationid,_tmpUser_privledgelevel,_tmpUser_pushToken,_tmpUser_refreshToken,_tmpUser_loginToken);
      } else {
        // Null when no row carries this email.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit path, found or not.
      _cursor.close();
      _statement.release();
    }
  }
}
