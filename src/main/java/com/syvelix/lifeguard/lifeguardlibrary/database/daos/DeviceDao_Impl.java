/*
 * Stores and loads pool device records in the Device table of a Room database, converting between
 * table rows and DeviceEntity objects. The constructor builds an insert adapter, a delete-by-id
 * adapter, an update-by-id adapter and a delete-all statement, all tied to the same database. Each
 * write method runs its statement in a transaction that commits only when setTransactionSuccessful
 * runs before endTransaction. Every read looks up the 25 column indexes by name and rebuilds
 * entities, storing booleans as 0/1 integers and checking numeric columns for NULL first. getAll
 * and findByDeviceSerialNumber query at once on the caller's thread, while loadAllByIds and
 * findByDeviceId return LiveData that reruns its query when the Device table changes.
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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * The single database every adapter, statement and query in this class runs against. The
   * constructor hands the same instance to each adapter, so they all share its connection and its
   * transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Turns one DeviceEntity, or each entity of a list, into an INSERT OR ABORT row. Both insert and
   * insertAll go through it, so the column order and conversions written here hold for both.
   */
  private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  /**
   * Removes a row by its device_Id only. The other 24 fields of the entity passed in are never
   * read.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __deletionAdapterOfDeviceEntity;

  /**
   * Rewrites every column of the row whose device_Id matches the entity's id. It uses the same
   * value conversions as the insert adapter, plus a 26th placeholder for the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __updateAdapterOfDeviceEntity;

  /**
   * Holds the compiled DELETE FROM Device statement so deleteAll can reuse it. Each use must pair
   * acquire with release, as deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the adapters once per DAO instance. Each adapter keeps only its SQL text and binding
   * rules, and the database is what runs them later.
   */
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding rules for inserts. The placeholder numbers in bind must follow the column order of
    // the INSERT text exactly, or values land in the wrong columns.
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a uniqueness constraint, such as a repeated device_Id,
        // fail the statement with an exception rather than replace the old row. The 25
        // placeholders follow the order of the column list, from device_Id as 1 to
        // backwashDuration as 25.
        return "INSERT OR ABORT INTO `Device`(`device_Id`,`device_serialNumber`,`device_acidPump`,`device_cellOutput`,`device_certArn`,`device_createdAt`,`device_filtrationPump`,`device_firmwareVersion`,`device_heatPump`,`device_orpTarget`,`device_phTarget`,`device_registered`,`device_tempTarget`,`device_salinityTarget`,`device_token`,`device_isconnected`,`poolSize`,`nipperCell`,`device_updatedAt`,`saltStatus`,`region`,`vsdPumpSpeed`,`isVsdPumpConnected`,`boostDuration`,`backwashDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // The id is bound with no null check and is read back as a primitive int, so it always
        // goes in as a number.
        stmt.bindLong(1, value.getDevice_Id());
        // Each nullable text field takes one of two paths: a null value binds SQL NULL, and
        // anything else is bound as text. bindString is never handed null.
        if (value.getDevice_serialNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_serialNumber());
        }
        // Booleans go in as integers through a temporary Integer so three states survive: true
        // becomes 1, false becomes 0, and null stays NULL rather than turning into false.
        final Integer _tmp;
        if (value.getDevice_acidPump() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDevice_acidPump() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Nullable Integer fields are unboxed only after the null check. Calling bindLong on a
        // null Integer would throw a NullPointerException during unboxing.
        if (value.getDevice_cellOutput() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDevice_cellOutput());
        }
        if (value.getDevice_certArn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_certArn());
        }
        if (value.getDevice_createdAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevice_createdAt());
        }
        if (value.getDevice_filtrationPump() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDevice_filtrationPump());
        }
        if (value.getDevice_firmwareVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevice_firmwareVersion());
        }
        if (value.getDevice_heatPump() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDevice_heatPump());
        }
        // orpTarget is bound as an integer, while phTarget below is bound as a double, so a value
        // such as 7.4 keeps its fraction.
        if (value.getDevice_orpTarget() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDevice_orpTarget());
        }
        // A pH target of 7.2 is bound as REAL 7.2. A null target leaves the column NULL, not 0.0.
        if (value.getDevice_phTarget() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDevice_phTarget());
        }
        // The same three-state encoding as acidPump applies to registered: true gives 1, false
        // gives 0, null gives NULL.
        final Integer _tmp_1;
        if (value.getDevice_registered() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDevice_registered() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        // tempTarget is the second floating-point column. It is bound and read as a double, so
        // 28.5 keeps its half degree.
        if (value.getDevice_tempTarget() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getDevice_tempTarget());
        }
        if (value.getDevice_salinityTarget() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDevice_salinityTarget());
        }
        // The token is stored as plain text like the other string fields. A null token binds NULL.
        if (value.getDevice_token() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDevice_token());
        }
        // device_isconnected uses the same 1/0/NULL encoding. A disconnected device, false, is
        // stored as 0 and is kept apart from an unknown state, NULL.
        final Integer _tmp_2;
        if (value.getDevice_isconnected() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDevice_isconnected() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        // poolSize, nipperCell, saltStatus, region, vsdPumpSpeed and the two durations are all
        // whole numbers, bound with bindLong when present.
        if (value.getPoolSize() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getPoolSize());
        }
        if (value.getNipperCell() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNipperCell());
        }
        if (value.getDevice_updatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDevice_updatedAt());
        }
        if (value.getSaltStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getSaltStatus());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getRegion());
        }
        if (value.getVsdPumpSpeed() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getVsdPumpSpeed());
        }
        // The getter here is isVsdPumpConnected rather than a get-prefixed name. The value still
        // passes through the 1/0/NULL encoding into column 23.
        final Integer _tmp_3;
        if (value.isVsdPumpConnected() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isVsdPumpConnected() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        if (value.getBoostDuration() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getBoostDuration());
        }
        // backwashDuration fills the last placeholder, 25, matching the final column of the INSERT
        // list.
        if (value.getBackwashDuration() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getBackwashDuration());
        }
      }
    };
    // Delete rules: only the key is bound, so an entity built with just the right id is enough to
    // remove its row.
    this.__deletionAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // When no row has the given id, the statement deletes nothing and raises no error.
        return "DELETE FROM `Device` WHERE `device_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // Binds the id as placeholder 1, the only one in the DELETE text.
        stmt.bindLong(1, value.getDevice_Id());
      }
    };
    // Update rules. bind fills 26 placeholders: the 25 SET values followed by the key for the
    // WHERE clause.
    this.__updateAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list names all 25 columns, device_Id included, so each update overwrites every
        // field with the entity's values, nulls and all. OR ABORT turns a constraint conflict into
        // an exception.
        return "UPDATE OR ABORT `Device` SET `device_Id` = ?,`device_serialNumber` = ?,`device_acidPump` = ?,`device_cellOutput` = ?,`device_certArn` = ?,`device_createdAt` = ?,`device_filtrationPump` = ?,`device_firmwareVersion` = ?,`device_heatPump` = ?,`device_orpTarget` = ?,`device_phTarget` = ?,`device_registered` = ?,`device_tempTarget` = ?,`device_salinityTarget` = ?,`device_token` = ?,`device_isconnected` = ?,`poolSize` = ?,`nipperCell` = ?,`device_updatedAt` = ?,`saltStatus` = ?,`region` = ?,`vsdPumpSpeed` = ?,`isVsdPumpConnected` = ?,`boostDuration` = ?,`backwashDuration` = ? WHERE `device_Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // Placeholder 1 sets device_Id from the same getter that placeholder 26 uses for the WHERE
        // key, so the key is written back to its current value, not changed.
        stmt.bindLong(1, value.getDevice_Id());
        if (value.getDevice_serialNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_serialNumber());
        }
        // The boolean encoding matches the insert adapter, so a row written by insert and then by
        // update stores true, false and null the same way.
        final Integer _tmp;
        if (value.getDevice_acidPump() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDevice_acidPump() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDevice_cellOutput() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDevice_cellOutput());
        }
        if (value.getDevice_certArn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_certArn());
        }
        if (value.getDevice_createdAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevice_createdAt());
        }
        if (value.getDevice_filtrationPump() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDevice_filtrationPump());
        }
        if (value.getDevice_firmwareVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDevice_firmwareVersion());
        }
        if (value.getDevice_heatPump() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDevice_heatPump());
        }
        if (value.getDevice_orpTarget() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDevice_orpTarget());
        }
        // Placeholder 11 takes the pH target as a double, the same as on insert.
        if (value.getDevice_phTarget() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDevice_phTarget());
        }
        final Integer _tmp_1;
        if (value.getDevice_registered() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDevice_registered() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getDevice_tempTarget() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getDevice_tempTarget());
        }
        if (value.getDevice_salinityTarget() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDevice_salinityTarget());
        }
        if (value.getDevice_token() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDevice_token());
        }
        final Integer _tmp_2;
        if (value.getDevice_isconnected() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDevice_isconnected() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        if (value.getPoolSize() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getPoolSize());
        }
        if (value.getNipperCell() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNipperCell());
        }
        if (value.getDevice_updatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDevice_updatedAt());
        }
        if (value.getSaltStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getSaltStatus());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getRegion());
        }
        if (value.getVsdPumpSpeed() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getVsdPumpSpeed());
        }
        // isVsdPumpConnected goes into placeholder 23 with the same three-state encoding.
        final Integer _tmp_3;
        if (value.isVsdPumpConnected() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isVsdPumpConnected() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        if (value.getBoostDuration() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getBoostDuration());
        }
        if (value.getBackwashDuration() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getBackwashDuration());
        }
        // Placeholder 26 is the WHERE key. An entity whose id has no row updates nothing and
        // raises no error.
        stmt.bindLong(26, value.getDevice_Id());
      }
    };
    // The shared statement for deleteAll. Only its SQL text is defined here, because the statement
    // takes no arguments.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every row of Device. It has no placeholders, so
        // nothing is bound before it runs.
        final String _query = "DELETE FROM Device";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row aborts, the exception skips
   * setTransactionSuccessful, and endTransaction rolls back the rows of the list already inserted.
   * An empty list commits a transaction that writes nothing.
   */
  @Override
  public void insertAll(final List<DeviceEntity> devices) {
    // Throws when called from inside a suspending transaction, so this blocking write cannot run
    // there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs its INSERT once for each entity of the list, in list order.
      __insertionAdapterOfDeviceEntity.insert(devices);
      // Marks the transaction for commit. It is reached only if every insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure. It commits if the transaction was marked successful and
      // rolls back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one entity. A duplicate id aborts the statement, and the exception reaches the caller
   * after endTransaction rolls back.
   */
  @Override
  public void insert(final DeviceEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the 25 values through the insertion adapter and runs the INSERT.
      __insertionAdapterOfDeviceEntity.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose device_Id equals the entity's id, inside its own transaction.
   */
  @Override
  public void delete(final DeviceEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. A missing row is not an error.
      __deletionAdapterOfDeviceEntity.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the entity's id with all of the entity's fields, inside its
   * own transaction.
   */
  @Override
  public void update(final DeviceEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 26 placeholders and runs the UPDATE. A failure skips the commit below.
      __updateAdapterOfDeviceEntity.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the Device table in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends.
    // This ordering lets the finally block always hand it back, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE. The count of removed rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release must come after endTransaction and must happen on every path. Without it, the
      // shared statement would not be handed back for later deleteAll calls.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row of Device at once on the caller's thread. An empty table gives an empty list,
   * never null.
   */
  @Override
  public List<DeviceEntity> getAll() {
    final String _sql = "SELECT * FROM Device";
    // The query takes 0 arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like the write methods, this blocking read throws when called inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if a column is missing, so a table without backwashDuration
      // fails here rather than reading the wrong column.
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_Id");
      final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serialNumber");
      final int _cursorIndexOfDeviceAcidPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_acidPump");
      final int _cursorIndexOfDeviceCellOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cellOutput");
      final int _cursorIndexOfDeviceCertArn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_certArn");
      final int _cursorIndexOfDeviceCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_createdAt");
      final int _cursorIndexOfDeviceFiltrationPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filtrationPump");
      final int _cursorIndexOfDeviceFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_firmwareVersion");
      final int _cursorIndexOfDeviceHeatPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_heatPump");
      final int _cursorIndexOfDeviceOrpTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_orpTarget");
      final int _cursorIndexOfDevicePhTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phTarget");
      final int _cursorIndexOfDeviceRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_registered");
      final int _cursorIndexOfDeviceTempTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tempTarget");
      final int _cursorIndexOfDeviceSalinityTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_salinityTarget");
      final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "device_token");
      final int _cursorIndexOfDeviceIsconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "device_isconnected");
      final int _cursorIndexOfPoolSize = CursorUtil.getColumnIndexOrThrow(_cursor, "poolSize");
      final int _cursorIndexOfNipperCell = CursorUtil.getColumnIndexOrThrow(_cursor, "nipperCell");
      final int _cursorIndexOfDeviceUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_updatedAt");
      final int _cursorIndexOfSaltStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "saltStatus");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfVsdPumpSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vsdPumpSpeed");
      final int _cursorIndexOfIsVsdPumpConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isVsdPumpConnected");
      final int _cursorIndexOfBoostDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "boostDuration");
      final int _cursorIndexOfBackwashDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "backwashDuration");
      // The list is sized from the row count, so 3 rows give a list with room for 3 before any
      // entity is built.
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceEntity _item;
        final int _tmpDevice_Id;
        // The id is read with getInt and no NULL check, matching the primitive int the entity
        // takes.
        _tmpDevice_Id = _cursor.getInt(_cursorIndexOfDeviceId);
        final String _tmpDevice_serialNumber;
        // Text columns are read directly with getString. Unlike the numeric and boolean columns
        // below, they have no isNull branch.
        _tmpDevice_serialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
        final Boolean _tmpDevice_acidPump;
        final Integer _tmp;
        // isNull is checked first because getInt has no way to report NULL. Without the check, a
        // missing value would come back as a number and then turn into false.
        if (_cursor.isNull(_cursorIndexOfDeviceAcidPump)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDeviceAcidPump);
        }
        if (_tmp == null) {
          _tmpDevice_acidPump = null;
        } else {
          // Any nonzero integer counts as true, so 1 and 2 both give true, and only 0 gives false.
          _tmpDevice_acidPump = _tmp != 0;
        }
        final Integer _tmpDevice_cellOutput;
        // A NULL cellOutput stays null in the entity rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfDeviceCellOutput)) {
          _tmpDevice_cellOutput = null;
        } else {
          _tmpDevice_cellOutput = _cursor.getInt(_cursorIndexOfDeviceCellOutput);
        }
        final String _tmpDevice_certArn;
        _tmpDevice_certArn = _cursor.getString(_cursorIndexOfDeviceCertArn);
        final String _tmpDevice_createdAt;
        _tmpDevice_createdAt = _cursor.getString(_cursorIndexOfDeviceCreatedAt);
        final Integer _tmpDevice_filtrationPump;
        if (_cursor.isNull(_cursorIndexOfDeviceFiltrationPump)) {
          _tmpDevice_filtrationPump = null;
        } else {
          _tmpDevice_filtrationPump = _cursor.getInt(_cursorIndexOfDeviceFiltrationPump);
        }
        final String _tmpDevice_firmwareVersion;
        _tmpDevice_firmwareVersion = _cursor.getString(_cursorIndexOfDeviceFirmwareVersion);
        final String _tmpDevice_heatPump;
        _tmpDevice_heatPump = _cursor.getString(_cursorIndexOfDeviceHeatPump);
        final Integer _tmpDevice_orpTarget;
        if (_cursor.isNull(_cursorIndexOfDeviceOrpTarget)) {
          _tmpDevice_orpTarget = null;
        } else {
          _tmpDevice_orpTarget = _cursor.getInt(_cursorIndexOfDeviceOrpTarget);
        }
        // A REAL pH of 7.4 is read back with getDouble as 7.4. A NULL value gives a null Double.
        final Double _tmpDevice_phTarget;
        if (_cursor.isNull(_cursorIndexOfDevicePhTarget)) {
          _tmpDevice_phTarget = null;
        } else {
          _tmpDevice_phTarget = _cursor.getDouble(_cursorIndexOfDevicePhTarget);
        }
        // registered is decoded the same way as acidPump, through a temporary Integer.
        final Boolean _tmpDevice_registered;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeviceRegistered)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeviceRegistered);
        }
        if (_tmp_1 == null) {
          _tmpDevice_registered = null;
        } else {
          _tmpDevice_registered = _tmp_1 != 0;
        }
        // The temperature target is read as a double, so 28.5 comes back as 28.5.
        final Double _tmpDevice_tempTarget;
        if (_cursor.isNull(_cursorIndexOfDeviceTempTarget)) {
          _tmpDevice_tempTarget = null;
        } else {
          _tmpDevice_tempTarget = _cursor.getDouble(_cursorIndexOfDeviceTempTarget);
        }
        final Integer _tmpDevice_salinityTarget;
        if (_cursor.isNull(_cursorIndexOfDeviceSalinityTarget)) {
          _tmpDevice_salinityTarget = null;
        } else {
          _tmpDevice_salinityTarget = _cursor.getInt(_cursorIndexOfDeviceSalinityTarget);
        }
        final String _tmpDevice_token;
        _tmpDevice_token = _cursor.getString(_cursorIndexOfDeviceToken);
        // A stored 0 gives false, meaning known to be disconnected, while NULL gives null.
        final Boolean _tmpDevice_isconnected;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDeviceIsconnected)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfDeviceIsconnected);
        }
        if (_tmp_2 == null) {
          _tmpDevice_isconnected = null;
        } else {
          _tmpDevice_isconnected = _tmp_2 != 0;
        }
        final Integer _tmpPoolSize;
        if (_cursor.isNull(_cursorIndexOfPoolSize)) {
          _tmpPoolSize = null;
        } else {
          _tmpPoolSize = _cursor.getInt(_cursorIndexOfPoolSize);
        }
        final Integer _tmpNipperCell;
        if (_cursor.isNull(_cursorIndexOfNipperCell)) {
          _tmpNipperCell = null;
        } else {
          _tmpNipperCell = _cursor.getInt(_cursorIndexOfNipperCell);
        }
        final String _tmpDevice_updatedAt;
        _tmpDevice_updatedAt = _cursor.getString(_cursorIndexOfDeviceUpdatedAt);
        final Integer _tmpSaltStatus;
        if (_cursor.isNull(_cursorIndexOfSaltStatus)) {
          _tmpSaltStatus = null;
        } else {
          _tmpSaltStatus = _cursor.getInt(_cursorIndexOfSaltStatus);
        }
        final Integer _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
        }
        final Integer _tmpVsdPumpSpeed;
        if (_cursor.isNull(_cursorIndexOfVsdPumpSpeed)) {
          _tmpVsdPumpSpeed = null;
        } else {
          _tmpVsdPumpSpeed = _cursor.getInt(_cursorIndexOfVsdPumpSpeed);
        }
        // Column 23 is decoded into the Boolean passed to the constructor as isVsdPumpConnected.
        final Boolean _tmpIsVsdPumpConnected;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsVsdPumpConnected)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsVsdPumpConnected);
        }
        if (_tmp_3 == null) {
          _tmpIsVsdPumpConnected = null;
        } else {
          _tmpIsVsdPumpConnected = _tmp_3 != 0;
        }
        final Integer _tmpBoostDuration;
        if (_cursor.isNull(_cursorIndexOfBoostDuration)) {
          _tmpBoostDuration = null;
        } else {
          _tmpBoostDuration = _cursor.getInt(_cursorIndexOfBoostDuration);
        }
        final Integer _tmpBackwashDuration;
        if (_cursor.isNull(_cursorIndexOfBackwashDuration)) {
          _tmpBackwashDuration = null;
        } else {
          _tmpBackwashDuration = _cursor.getInt(_cursorIndexOfBackwashDuration);
        }
        // The 25 values are passed in the same order as the INSERT column list. The entity
        // constructor's parameter order has to match it.
        _item = new DeviceEntity(_tmpDevice_Id,_tmpDevice_serialNumber,_tmpDevice_acidPump,_tmpDevice_cellOutput,_tmpDevice_certArn,_tmpDevice_createdAt,_tmpDevice_filtrationPump,_tmpDevice_firmwareVersion,_tmpDevice_heatPump,_tmpDevice_orpTarget,_tmpDevice_phTarget,_tmpDevice_registered,_tmpDevice_tempTarget,_tmpDevice_salinityTarget,_tmpDevice_token,_tmpDevice_isconnected,_tmpPoolSize,_tmpNipperCell,_tmpDevice_updatedAt,_tmpSaltStatus,_tmpRegion,_tmpVsdPumpSpeed,_tmpIsVsdPumpConnected,_tmpBoostDuration,_tmpBackwashDuration);
        _result.add(_item);
      }
      // The list holds the rows in the order the cursor returned them. No ORDER BY is given, so
      // that order is not fixed by this query.
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup or a row
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData for the rows whose device_Id is in the given array. The list is refreshed
   * whenever the Device table changes while the LiveData is observed.
   */
  @Override
  public LiveData<List<DeviceEntity>> loadAllByIds(final Integer[] deviceIds) {
    // The SQL is built at call time because the number of placeholders depends on the array
    // length. For example, 3 ids give "IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Device WHERE device_Id IN (");
    // A null array throws here, before any SQL runs.
    final int _inputSize = deviceIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Each id is one argument, and there are no other arguments, so the count equals the array
    // length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite placeholders start at 1, so the first id binds to 1 and the third to 3.
    int _argIndex = 1;
    for (Integer _item : deviceIds) {
      // A null element binds NULL. In SQL, NULL never equals a device_Id, so that entry matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The invalidation tracker watches the Device table and calls the Callable again after
    // changes, posting each new result. The statement bound above is captured once and reused on
    // every rerun, so the ids are fixed for the life of this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Device"}, false, new Callable<List<DeviceEntity>>() {
      @Override
      public List<DeviceEntity> call() throws Exception {
        // Runs the query for one refresh. Unlike getAll, there is no
        // assertNotSuspendingTransaction call here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_Id");
          final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serialNumber");
          final int _cursorIndexOfDeviceAcidPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_acidPump");
          final int _cursorIndexOfDeviceCellOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cellOutput");
          final int _cursorIndexOfDeviceCertArn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_certArn");
          final int _cursorIndexOfDeviceCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_createdAt");
          final int _cursorIndexOfDeviceFiltrationPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filtrationPump");
          final int _cursorIndexOfDeviceFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_firmwareVersion");
          final int _cursorIndexOfDeviceHeatPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_heatPump");
          final int _cursorIndexOfDeviceOrpTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_orpTarget");
          final int _cursorIndexOfDevicePhTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phTarget");
          final int _cursorIndexOfDeviceRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_registered");
          final int _cursorIndexOfDeviceTempTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tempTarget");
          final int _cursorIndexOfDeviceSalinityTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_salinityTarget");
          final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "device_token");
          final int _cursorIndexOfDeviceIsconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "device_isconnected");
          final int _cursorIndexOfPoolSize = CursorUtil.getColumnIndexOrThrow(_cursor, "poolSize");
          final int _cursorIndexOfNipperCell = CursorUtil.getColumnIndexOrThrow(_cursor, "nipperCell");
          final int _cursorIndexOfDeviceUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_updatedAt");
          final int _cursorIndexOfSaltStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "saltStatus");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfVsdPumpSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vsdPumpSpeed");
          final int _cursorIndexOfIsVsdPumpConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isVsdPumpConnected");
          final int _cursorIndexOfBoostDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "boostDuration");
          final int _cursorIndexOfBackwashDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "backwashDuration");
          // Each refresh builds a new list. Ids with no stored row are missing from it, not
          // represented by nulls.
          final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceEntity _item;
            final int _tmpDevice_Id;
            // The decoding below follows the same rules as getAll: 1/0/NULL for booleans, and
            // isNull before every numeric read.
            _tmpDevice_Id = _cursor.getInt(_cursorIndexOfDeviceId);
            final String _tmpDevice_serialNumber;
            _tmpDevice_serialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
            final Boolean _tmpDevice_acidPump;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfDeviceAcidPump)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeviceAcidPump);
            }
            if (_tmp == null) {
              _tmpDevice_acidPump = null;
            } else {
              _tmpDevice_acidPump = _tmp != 0;
            }
            final Integer _tmpDevice_cellOutput;
            if (_cursor.isNull(_cursorIndexOfDeviceCellOutput)) {
              _tmpDevice_cellOutput = null;
            } else {
              _tmpDevice_cellOutput = _cursor.getInt(_cursorIndexOfDeviceCellOutput);
            }
            final String _tmpDevice_certArn;
            _tmpDevice_certArn = _cursor.getString(_cursorIndexOfDeviceCertArn);
            final String _tmpDevice_createdAt;
            _tmpDevice_createdAt = _cursor.getString(_cursorIndexOfDeviceCreatedAt);
            final Integer _tmpDevice_filtrationPump;
            if (_cursor.isNull(_cursorIndexOfDeviceFiltrationPump)) {
              _tmpDevice_filtrationPump = null;
            } else {
              _tmpDevice_filtrationPump = _cursor.getInt(_cursorIndexOfDeviceFiltrationPump);
            }
            final String _tmpDevice_firmwareVersion;
            _tmpDevice_firmwareVersion = _cursor.getString(_cursorIndexOfDeviceFirmwareVersion);
            final String _tmpDevice_heatPump;
            _tmpDevice_heatPump = _cursor.getString(_cursorIndexOfDeviceHeatPump);
            final Integer _tmpDevice_orpTarget;
            if (_cursor.isNull(_cursorIndexOfDeviceOrpTarget)) {
              _tmpDevice_orpTarget = null;
            } else {
              _tmpDevice_orpTarget = _cursor.getInt(_cursorIndexOfDeviceOrpTarget);
            }
            final Double _tmpDevice_phTarget;
            if (_cursor.isNull(_cursorIndexOfDevicePhTarget)) {
              _tmpDevice_phTarget = null;
            } else {
              _tmpDevice_phTarget = _cursor.getDouble(_cursorIndexOfDevicePhTarget);
            }
            final Boolean _tmpDevice_registered;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeviceRegistered)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeviceRegistered);
            }
            if (_tmp_1 == null) {
              _tmpDevice_registered = null;
            } else {
              _tmpDevice_registered = _tmp_1 != 0;
            }
            final Double _tmpDevice_tempTarget;
            if (_cursor.isNull(_cursorIndexOfDeviceTempTarget)) {
              _tmpDevice_tempTarget = null;
            } else {
              _tmpDevice_tempTarget = _cursor.getDouble(_cursorIndexOfDeviceTempTarget);
            }
            final Integer _tmpDevice_salinityTarget;
            if (_cursor.isNull(_cursorIndexOfDeviceSalinityTarget)) {
              _tmpDevice_salinityTarget = null;
            } else {
              _tmpDevice_salinityTarget = _cursor.getInt(_cursorIndexOfDeviceSalinityTarget);
            }
            final String _tmpDevice_token;
            _tmpDevice_token = _cursor.getString(_cursorIndexOfDeviceToken);
            final Boolean _tmpDevice_isconnected;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDeviceIsconnected)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDeviceIsconnected);
            }
            if (_tmp_2 == null) {
              _tmpDevice_isconnected = null;
            } else {
              _tmpDevice_isconnected = _tmp_2 != 0;
            }
            final Integer _tmpPoolSize;
            if (_cursor.isNull(_cursorIndexOfPoolSize)) {
              _tmpPoolSize = null;
            } else {
              _tmpPoolSize = _cursor.getInt(_cursorIndexOfPoolSize);
            }
            final Integer _tmpNipperCell;
            if (_cursor.isNull(_cursorIndexOfNipperCell)) {
              _tmpNipperCell = null;
            } else {
              _tmpNipperCell = _cursor.getInt(_cursorIndexOfNipperCell);
            }
            final String _tmpDevice_updatedAt;
            _tmpDevice_updatedAt = _cursor.getString(_cursorIndexOfDeviceUpdatedAt);
            final Integer _tmpSaltStatus;
            if (_cursor.isNull(_cursorIndexOfSaltStatus)) {
              _tmpSaltStatus = null;
            } else {
              _tmpSaltStatus = _cursor.getInt(_cursorIndexOfSaltStatus);
            }
            final Integer _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            }
            final Integer _tmpVsdPumpSpeed;
            if (_cursor.isNull(_cursorIndexOfVsdPumpSpeed)) {
              _tmpVsdPumpSpeed = null;
            } else {
              _tmpVsdPumpSpeed = _cursor.getInt(_cursorIndexOfVsdPumpSpeed);
            }
            final Boolean _tmpIsVsdPumpConnected;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsVsdPumpConnected)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsVsdPumpConnected);
            }
            if (_tmp_3 == null) {
              _tmpIsVsdPumpConnected = null;
            } else {
              _tmpIsVsdPumpConnected = _tmp_3 != 0;
            }
            final Integer _tmpBoostDuration;
            if (_cursor.isNull(_cursorIndexOfBoostDuration)) {
              _tmpBoostDuration = null;
            } else {
              _tmpBoostDuration = _cursor.getInt(_cursorIndexOfBoostDuration);
            }
            final Integer _tmpBackwashDuration;
            if (_cursor.isNull(_cursorIndexOfBackwashDuration)) {
              _tmpBackwashDuration = null;
            } else {
              _tmpBackwashDuration = _cursor.getInt(_cursorIndexOfBackwashDuration);
            }
            // The argument order matches the column list, so the 25 values reach the entity
            // constructor in column order.
            _item = new DeviceEntity(_tmpDevice_Id,_tmpDevice_serialNumber,_tmpDevice_acidPump,_tmpDevice_cellOutput,_tmpDevice_certArn,_tmpDevice_createdAt,_tmpDevice_filtrationPump,_tmpDevice_firmwareVersion,_tmpDevice_heatPump,_tmpDevice_orpTarget,_tmpDevice_phTarget,_tmpDevice_registered,_tmpDevice_tempTarget,_tmpDevice_salinityTarget,_tmpDevice_token,_tmpDevice_isconnected,_tmpPoolSize,_tmpNipperCell,_tmpDevice_updatedAt,_tmpSaltStatus,_tmpRegion,_tmpVsdPumpSpeed,_tmpIsVsdPumpConnected,_tmpBoostDuration,_tmpBackwashDuration);
            _result.add(_item);
          }
          // When no ids match, the LiveData posts an empty list.
          return _result;
        } finally {
          // Only the cursor is closed. The statement must stay bound for the next refresh.
          _cursor.close();
        }
      }

      // The statement is reused by every refresh, so it is released only when the Callable itself
      // is reclaimed, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding the row with the given id, or null when no such row exists. It
   * refreshes after changes to the Device table.
   */
  @Override
  public LiveData<DeviceEntity> findByDeviceId(final Integer id) {
    final String _sql = "SELECT * FROM Device WHERE device_Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. "device_Id = NULL" is never true in SQL, so the LiveData holds null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The id is bound once before the LiveData is created, so every refresh looks up the same id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Device"}, false, new Callable<DeviceEntity>() {
      @Override
      public DeviceEntity call() throws Exception {
        // Runs one lookup for a refresh, using the statement captured above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_Id");
          final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serialNumber");
          final int _cursorIndexOfDeviceAcidPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_acidPump");
          final int _cursorIndexOfDeviceCellOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cellOutput");
          final int _cursorIndexOfDeviceCertArn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_certArn");
          final int _cursorIndexOfDeviceCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_createdAt");
          final int _cursorIndexOfDeviceFiltrationPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filtrationPump");
          final int _cursorIndexOfDeviceFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_firmwareVersion");
          final int _cursorIndexOfDeviceHeatPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_heatPump");
          final int _cursorIndexOfDeviceOrpTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_orpTarget");
          final int _cursorIndexOfDevicePhTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phTarget");
          final int _cursorIndexOfDeviceRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_registered");
          final int _cursorIndexOfDeviceTempTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tempTarget");
          final int _cursorIndexOfDeviceSalinityTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_salinityTarget");
          final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "device_token");
          final int _cursorIndexOfDeviceIsconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "device_isconnected");
          final int _cursorIndexOfPoolSize = CursorUtil.getColumnIndexOrThrow(_cursor, "poolSize");
          final int _cursorIndexOfNipperCell = CursorUtil.getColumnIndexOrThrow(_cursor, "nipperCell");
          final int _cursorIndexOfDeviceUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_updatedAt");
          final int _cursorIndexOfSaltStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "saltStatus");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfVsdPumpSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vsdPumpSpeed");
          final int _cursorIndexOfIsVsdPumpConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isVsdPumpConnected");
          final int _cursorIndexOfBoostDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "boostDuration");
          final int _cursorIndexOfBackwashDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "backwashDuration");
          final DeviceEntity _result;
          // Only the first row is used. With no match, _result is set to null, and observers
          // receive null rather than an exception.
          if(_cursor.moveToFirst()) {
            final int _tmpDevice_Id;
            // These reads use the same per-column rules as getAll, producing a single entity
            // instead of a list.
            _tmpDevice_Id = _cursor.getInt(_cursorIndexOfDeviceId);
            final String _tmpDevice_serialNumber;
            _tmpDevice_serialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
            final Boolean _tmpDevice_acidPump;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfDeviceAcidPump)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeviceAcidPump);
            }
            if (_tmp == null) {
              _tmpDevice_acidPump = null;
            } else {
              _tmpDevice_acidPump = _tmp != 0;
            }
            final Integer _tmpDevice_cellOutput;
            if (_cursor.isNull(_cursorIndexOfDeviceCellOutput)) {
              _tmpDevice_cellOutput = null;
            } else {
              _tmpDevice_cellOutput = _cursor.getInt(_cursorIndexOfDeviceCellOutput);
            }
            final String _tmpDevice_certArn;
            _tmpDevice_certArn = _cursor.getString(_cursorIndexOfDeviceCertArn);
            final String _tmpDevice_createdAt;
            _tmpDevice_createdAt = _cursor.getString(_cursorIndexOfDeviceCreatedAt);
            final Integer _tmpDevice_filtrationPump;
            if (_cursor.isNull(_cursorIndexOfDeviceFiltrationPump)) {
              _tmpDevice_filtrationPump = null;
            } else {
              _tmpDevice_filtrationPump = _cursor.getInt(_cursorIndexOfDeviceFiltrationPump);
            }
            final String _tmpDevice_firmwareVersion;
            _tmpDevice_firmwareVersion = _cursor.getString(_cursorIndexOfDeviceFirmwareVersion);
            final String _tmpDevice_heatPump;
            _tmpDevice_heatPump = _cursor.getString(_cursorIndexOfDeviceHeatPump);
            final Integer _tmpDevice_orpTarget;
            if (_cursor.isNull(_cursorIndexOfDeviceOrpTarget)) {
              _tmpDevice_orpTarget = null;
            } else {
              _tmpDevice_orpTarget = _cursor.getInt(_cursorIndexOfDeviceOrpTarget);
            }
            final Double _tmpDevice_phTarget;
            if (_cursor.isNull(_cursorIndexOfDevicePhTarget)) {
              _tmpDevice_phTarget = null;
            } else {
              _tmpDevice_phTarget = _cursor.getDouble(_cursorIndexOfDevicePhTarget);
            }
            final Boolean _tmpDevice_registered;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeviceRegistered)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeviceRegistered);
            }
            if (_tmp_1 == null) {
              _tmpDevice_registered = null;
            } else {
              _tmpDevice_registered = _tmp_1 != 0;
            }
            final Double _tmpDevice_tempTarget;
            if (_cursor.isNull(_cursorIndexOfDeviceTempTarget)) {
              _tmpDevice_tempTarget = null;
            } else {
              _tmpDevice_tempTarget = _cursor.getDouble(_cursorIndexOfDeviceTempTarget);
            }
            final Integer _tmpDevice_salinityTarget;
            if (_cursor.isNull(_cursorIndexOfDeviceSalinityTarget)) {
              _tmpDevice_salinityTarget = null;
            } else {
              _tmpDevice_salinityTarget = _cursor.getInt(_cursorIndexOfDeviceSalinityTarget);
            }
            final String _tmpDevice_token;
            _tmpDevice_token = _cursor.getString(_cursorIndexOfDeviceToken);
            final Boolean _tmpDevice_isconnected;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDeviceIsconnected)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDeviceIsconnected);
            }
            if (_tmp_2 == null) {
              _tmpDevice_isconnected = null;
            } else {
              _tmpDevice_isconnected = _tmp_2 != 0;
            }
            final Integer _tmpPoolSize;
            if (_cursor.isNull(_cursorIndexOfPoolSize)) {
              _tmpPoolSize = null;
            } else {
              _tmpPoolSize = _cursor.getInt(_cursorIndexOfPoolSize);
            }
            final Integer _tmpNipperCell;
            if (_cursor.isNull(_cursorIndexOfNipperCell)) {
              _tmpNipperCell = null;
            } else {
              _tmpNipperCell = _cursor.getInt(_cursorIndexOfNipperCell);
            }
            final String _tmpDevice_updatedAt;
            _tmpDevice_updatedAt = _cursor.getString(_cursorIndexOfDeviceUpdatedAt);
            final Integer _tmpSaltStatus;
            if (_cursor.isNull(_cursorIndexOfSaltStatus)) {
              _tmpSaltStatus = null;
            } else {
              _tmpSaltStatus = _cursor.getInt(_cursorIndexOfSaltStatus);
            }
            final Integer _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
            }
            final Integer _tmpVsdPumpSpeed;
            if (_cursor.isNull(_cursorIndexOfVsdPumpSpeed)) {
              _tmpVsdPumpSpeed = null;
            } else {
              _tmpVsdPumpSpeed = _cursor.getInt(_cursorIndexOfVsdPumpSpeed);
            }
            final Boolean _tmpIsVsdPumpConnected;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsVsdPumpConnected)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsVsdPumpConnected);
            }
            if (_tmp_3 == null) {
              _tmpIsVsdPumpConnected = null;
            } else {
              _tmpIsVsdPumpConnected = _tmp_3 != 0;
            }
            final Integer _tmpBoostDuration;
            if (_cursor.isNull(_cursorIndexOfBoostDuration)) {
              _tmpBoostDuration = null;
            } else {
              _tmpBoostDuration = _cursor.getInt(_cursorIndexOfBoostDuration);
            }
            final Integer _tmpBackwashDuration;
            if (_cursor.isNull(_cursorIndexOfBackwashDuration)) {
              _tmpBackwashDuration = null;
            } else {
              _tmpBackwashDuration = _cursor.getInt(_cursorIndexOfBackwashDuration);
            }
            // Builds the entity from the 25 values in column-list order.
            _result = new DeviceEntity(_tmpDevice_Id,_tmpDevice_serialNumber,_tmpDevice_acidPump,_tmpDevice_cellOutput,_tmpDevice_certArn,_tmpDevice_createdAt,_tmpDevice_filtrationPump,_tmpDevice_firmwareVersion,_tmpDevice_heatPump,_tmpDevice_orpTarget,_tmpDevice_phTarget,_tmpDevice_registered,_tmpDevice_tempTarget,_tmpDevice_salinityTarget,_tmpDevice_token,_tmpDevice_isconnected,_tmpPoolSize,_tmpNipperCell,_tmpDevice_updatedAt,_tmpSaltStatus,_tmpRegion,_tmpVsdPumpSpeed,_tmpIsVsdPumpConnected,_tmpBoostDuration,_tmpBackwashDuration);
          } else {
            // A missing id gives null, and the entity is built again as soon as a matching row
            // appears and the table change triggers a refresh.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each refresh. The statement stays open for later refreshes
          // until finalize releases it.
          _cursor.close();
        }
      }

      // Frees the shared statement only when the Callable is reclaimed, for the same reason as in
      // loadAllByIds.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one device by serial number, running at once on the caller's thread. It returns null
   * when no row matches.
   */
  @Override
  public DeviceEntity findByDeviceSerialNumber(final String serial) {
    final String _sql = "SELECT * FROM Device WHERE device_serialNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null serial binds NULL, which matches no row under "=", so the method returns null.
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    // The check runs after binding but before the query, so calling this inside a suspending
    // transaction throws before touching the table.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_Id");
      final int _cursorIndexOfDeviceSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_serialNumber");
      final int _cursorIndexOfDeviceAcidPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_acidPump");
      final int _cursorIndexOfDeviceCellOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cellOutput");
      final int _cursorIndexOfDeviceCertArn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_certArn");
      final int _cursorIndexOfDeviceCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_createdAt");
      final int _cursorIndexOfDeviceFiltrationPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_filtrationPump");
      final int _cursorIndexOfDeviceFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_firmwareVersion");
      final int _cursorIndexOfDeviceHeatPump = CursorUtil.getColumnIndexOrThrow(_cursor, "device_heatPump");
      final int _cursorIndexOfDeviceOrpTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_orpTarget");
      final int _cursorIndexOfDevicePhTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phTarget");
      final int _cursorIndexOfDeviceRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "device_registered");
      final int _cursorIndexOfDeviceTempTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tempTarget");
      final int _cursorIndexOfDeviceSalinityTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "device_salinityTarget");
      final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "device_token");
      final int _cursorIndexOfDeviceIsconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "device_isconnected");
      final int _cursorIndexOfPoolSize = CursorUtil.getColumnIndexOrThrow(_cursor, "poolSize");
      final int _cursorIndexOfNipperCell = CursorUtil.getColumnIndexOrThrow(_cursor, "nipperCell");
      final int _cursorIndexOfDeviceUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_updatedAt");
      final int _cursorIndexOfSaltStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "saltStatus");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfVsdPumpSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vsdPumpSpeed");
      final int _cursorIndexOfIsVsdPumpConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isVsdPumpConnected");
      final int _cursorIndexOfBoostDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "boostDuration");
      final int _cursorIndexOfBackwashDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "backwashDuration");
      final DeviceEntity _result;
      // Only the first matching row is read. If several rows share a serial number, the query has
      // no ORDER BY, so which one comes back is not fixed.
      if(_cursor.moveToFirst()) {
        final int _tmpDevice_Id;
        // The id, text, boolean and numeric columns follow the same decoding as getAll.
        _tmpDevice_Id = _cursor.getInt(_cursorIndexOfDeviceId);
        final String _tmpDevice_serialNumber;
        _tmpDevice_serialNumber = _cursor.getString(_cursorIndexOfDeviceSerialNumber);
        final Boolean _tmpDevice_acidPump;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDeviceAcidPump)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDeviceAcidPump);
        }
        if (_tmp == null) {
          _tmpDevice_acidPump = null;
        } else {
          _tmpDevice_acidPump = _tmp != 0;
        }
        final Integer _tmpDevice_cellOutput;
        if (_cursor.isNull(_cursorIndexOfDeviceCellOutput)) {
          _tmpDevice_cellOutput = null;
        } else {
          _tmpDevice_cellOutput = _cursor.getInt(_cursorIndexOfDeviceCellOutput);
        }
        final String _tmpDevice_certArn;
        _tmpDevice_certArn = _cursor.getString(_cursorIndexOfDeviceCertArn);
        final String _tmpDevice_createdAt;
        _tmpDevice_createdAt = _cursor.getString(_cursorIndexOfDeviceCreatedAt);
        final Integer _tmpDevice_filtrationPump;
        if (_cursor.isNull(_cursorIndexOfDeviceFiltrationPump)) {
          _tmpDevice_filtrationPump = null;
        } else {
          _tmpDevice_filtrationPump = _cursor.getInt(_cursorIndexOfDeviceFiltrationPump);
        }
        final String _tmpDevice_firmwareVersion;
        _tmpDevice_firmwareVersion = _cursor.getString(_cursorIndexOfDeviceFirmwareVersion);
        final String _tmpDevice_heatPump;
        _tmpDevice_heatPump = _cursor.getString(_cursorIndexOfDeviceHeatPump);
        final Integer _tmpDevice_orpTarget;
        if (_cursor.isNull(_cursorIndexOfDeviceOrpTarget)) {
          _tmpDevice_orpTarget = null;
        } else {
          _tmpDevice_orpTarget = _cursor.getInt(_cursorIndexOfDeviceOrpTarget);
        }
        final Double _tmpDevice_phTarget;
        if (_cursor.isNull(_cursorIndexOfDevicePhTarget)) {
          _tmpDevice_phTarget = null;
        } else {
          _tmpDevice_phTarget = _cursor.getDouble(_cursorIndexOfDevicePhTarget);
        }
        final Boolean _tmpDevice_registered;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeviceRegistered)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeviceRegistered);
        }
        if (_tmp_1 == null) {
          _tmpDevice_registered = null;
        } else {
          _tmpDevice_registered = _tmp_1 != 0;
        }
        final Double _tmpDevice_tempTarget;
        if (_cursor.isNull(_cursorIndexOfDeviceTempTarget)) {
          _tmpDevice_tempTarget = null;
        } else {
          _tmpDevice_tempTarget = _cursor.getDouble(_cursorIndexOfDeviceTempTarget);
        }
        final Integer _tmpDevice_salinityTarget;
        if (_cursor.isNull(_cursorIndexOfDeviceSalinityTarget)) {
          _tmpDevice_salinityTarget = null;
        } else {
          _tmpDevice_salinityTarget = _cursor.getInt(_cursorIndexOfDeviceSalinityTarget);
        }
        final String _tmpDevice_token;
        _tmpDevice_token = _cursor.getString(_cursorIndexOfDeviceToken);
        final Boolean _tmpDevice_isconnected;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDeviceIsconnected)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfDeviceIsconnected);
        }
        if (_tmp_2 == null) {
          _tmpDevice_isconnected = null;
        } else {
          _tmpDevice_isconnected = _tmp_2 != 0;
        }
        final Integer _tmpPoolSize;
        if (_cursor.isNull(_cursorIndexOfPoolSize)) {
          _tmpPoolSize = null;
        } else {
          _tmpPoolSize = _cursor.getInt(_cursorIndexOfPoolSize);
        }
        final Integer _tmpNipperCell;
        if (_cursor.isNull(_cursorIndexOfNipperCell)) {
          _tmpNipperCell = null;
        } else {
          _tmpNipperCell = _cursor.getInt(_cursorIndexOfNipperCell);
        }
        final String _tmpDevice_updatedAt;
        _tmpDevice_updatedAt = _cursor.getString(_cursorIndexOfDeviceUpdatedAt);
        final Integer _tmpSaltStatus;
        if (_cursor.isNull(_cursorIndexOfSaltStatus)) {
          _tmpSaltStatus = null;
        } else {
          _tmpSaltStatus = _cursor.getInt(_cursorIndexOfSaltStatus);
        }
        final Integer _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getInt(_cursorIndexOfRegion);
        }
        final Integer _tmpVsdPumpSpeed;
        if (_cursor.isNull(_cursorIndexOfVsdPumpSpeed)) {
          _tmpVsdPumpSpeed = null;
        } else {
          _tmpVsdPumpSpeed = _cursor.getInt(_cursorIndexOfVsdPumpSpeed);
        }
        final Boolean _tmpIsVsdPumpConnected;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsVsdPumpConnected)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsVsdPumpConnected);
        }
        if (_tmp_3 == null) {
          _tmpIsVsdPumpConnected = null;
        } else {
          _tmpIsVsdPumpConnected = _tmp_3 != 0;
        }
        final Integer _tmpBoostDuration;
        if (_cursor.isNull(_cursorIndexOfBoostDuration)) {
          _tmpBoostDuration = null;
        } else {
          _tmpBoostDuration = _cursor.getInt(_cursorIndexOfBoostDuration);
        }
        final Integer _tmpBackwashDuration;
        if (_cursor.isNull(_cursorIndexOfBackwashDuration)) {
          _tmpBackwashDuration = null;
        } else {
          _tmpBackwashDuration = _cursor.getInt(_cursorIndexOfBackwashDuration);
        }
        // The entity is built in column-list order, the same as in the other reads.
        _result = new DeviceEntity(_tmpDevice_Id,_tmpDevice_serialNumber,_tmpDevice_acidPump,_tmpDevice_cellOutput,_tmpDevice_certArn,_tmpDevice_createdAt,_tmpDevice_filtrationPump,_tmpDevice_firmwareVersion,_tmpDevice_heatPump,_tmpDevice_orpTarget,_tmpDevice_phTarget,_tmpDevice_registered,_tmpDevice_tempTarget,_tmpDevice_salinityTarget,_tmpDevice_token,_tmpDevice_isconnected,_tmpPoolSize,_tmpNipperCell,_tmpDevice_updatedAt,_tmpSaltStatus,_tmpRegion,_tmpVsdPumpSpeed,_tmpIsVsdPumpConnected,_tmpBoostDuration,_tmpBackwashDuration);
      } else {
        // No row with this serial gives null, which callers have to check for.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the LiveData queries, the statement is not reused, so it is released together
      // with the cursor in this finally block.
      _statement.release();
    }
  }
}
