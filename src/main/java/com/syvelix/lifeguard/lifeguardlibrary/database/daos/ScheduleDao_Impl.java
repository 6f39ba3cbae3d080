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

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Schedule table, keyed on schedule_id as the caller gives it. findById returns
 * null when nothing matches.
 */
@SuppressWarnings("unchecked")
public final class ScheduleDao_Impl implements ScheduleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScheduleEntity> __insertionAdapterOfScheduleEntity;

  private final EntityDeletionOrUpdateAdapter<ScheduleEntity> __deletionAdapterOfScheduleEntity;

  private final EntityDeletionOrUpdateAdapter<ScheduleEntity> __updateAdapterOfScheduleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleEntity = new EntityInsertionAdapter<ScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Schedule`(`schedule_id`,`schedule_serialNumber`,`schedule_days`,`schedule_on`,`schedule_off`,`schedule_pumpspeed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfScheduleEntity = new EntityDeletionOrUpdateAdapter<ScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Schedule` WHERE `schedule_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
        stmt.bindLong(1, value.getSchedule_id());
      }
    };
    this.__updateAdapterOfScheduleEntity = new EntityDeletionOrUpdateAdapter<ScheduleEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Schedule` SET `schedule_id` = ?,`schedule_serialNumber` = ?,`schedule_days` = ?,`schedule_on` = ?,`schedule_off` = ?,`schedule_pumpspeed` = ? WHERE `schedule_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
        bindEntity(stmt, value);
        stmt.bindLong(7, value.getSchedule_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Schedule";
      }
    };
  }

  private static void bindEntity(SupportSQLiteStatement stmt, ScheduleEntity value) {
    stmt.bindLong(1, value.getSchedule_id());
    stmt.bindString(2, value.getSchedule_serialNumber());
    stmt.bindString(3, value.getSchedule_days());
    stmt.bindLong(4, value.getSchedule_on());
    stmt.bindLong(5, value.getSchedule_off());
    stmt.bindLong(6, value.getSchedule_pumpspeed());
  }

  @Override
  public void insert(final ScheduleEntity schedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScheduleEntity.insert(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ScheduleEntity> schedules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScheduleEntity.insert(schedules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScheduleEntity schedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScheduleEntity.handle(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScheduleEntity schedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfScheduleEntity.handle(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public int getMaxId() {
    // MAX over an empty table is NULL, which getInt reads as 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(schedule_id) FROM Schedule", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScheduleEntity> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Schedule", 0));
  }

  @Override
  public ScheduleEntity findById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Schedule WHERE schedule_id = ? LIMIT 1", 1);
    _statement.bindLong(1, id);
    final List<ScheduleEntity> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<ScheduleEntity> loadAllByDeviceIds(final String[] deviceIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Schedule WHERE schedule_serialNumber IN (");
    StringUtil.appendPlaceholders(_stringBuilder, deviceIds.length);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), deviceIds.length);
    int _argIndex = 1;
    for (String _item : deviceIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return query(_statement);
  }

  /**
   * Runs the statement, maps every row, and releases the statement.
   */
  private List<ScheduleEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_serialNumber");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_days");
      final int _cursorIndexOfOn = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_on");
      final int _cursorIndexOfOff = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_off");
      final int _cursorIndexOfPumpspeed = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_pumpspeed");
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new ScheduleEntity(_cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getString(_cursorIndexOfDays),
            _cursor.getInt(_cursorIndexOfOn),
            _cursor.getInt(_cursorIndexOfOff),
            _cursor.getInt(_cursorIndexOfPumpspeed)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
