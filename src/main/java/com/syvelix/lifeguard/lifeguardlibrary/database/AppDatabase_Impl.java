/*
 * Defines and manages the app's local SQLite schema through Room: ten tables for devices,
 * certificates, logs, notifications, targets, pool modes, schedules, users and notification texts.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the tables on first open, runs
 * callbacks, and after a migration checks each table's real shape against the expected one.
 * createInvalidationTracker registers the same ten table names so observers are told when they
 * change. clearAllTables empties every table in one transaction and then compacts the file. Each
 * DAO getter builds its implementation lazily on first use and returns that one instance on every
 * later call.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceCertDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceCertDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceLogDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceLogDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceTargetDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceTargetDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDetailsDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDetailsDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationTroubleDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationTroubleDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.PoolModeDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.PoolModeDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.ScheduleDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.ScheduleDao_Impl;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.UsersDao;
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.UsersDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Lazily created DAO instance, null until its getter first runs; volatile so a thread that reads
  // a non-null value outside the lock also sees a fully constructed object. The nine fields below
  // follow the same rule with their own getters.
  private volatile DeviceDao _deviceDao;

  // Cached certificate DAO, filled by DeviceCertDao() on first call.
  private volatile DeviceCertDao _deviceCertDao;

  // Cached log DAO, filled by DeviceLogDao() on first call.
  private volatile DeviceLogDao _deviceLogDao;

  // Cached notification DAO, filled by DeviceNotificationDao() on first call.
  private volatile NotificationDao _notificationDao;

  // Cached target DAO, filled by DeviceTargetDao() on first call.
  private volatile DeviceTargetDao _deviceTargetDao;

  // Cached pool mode DAO, filled by PoolModeDao() on first call.
  private volatile PoolModeDao _poolModeDao;

  // Cached schedule DAO, filled by ScheduleDao() on first call.
  private volatile ScheduleDao _scheduleDao;

  // Cached users DAO, filled by UsersDao() on first call.
  private volatile UsersDao _usersDao;

  // Cached trouble-text DAO, filled by NotificationTroubleDao() on first call.
  private volatile NotificationTroubleDao _notificationTroubleDao;

  // Cached details DAO, filled by NotificationDetailsDao() on first call.
  private volatile NotificationDetailsDao _notificationDetailsDao;

  // Builds the SQLite open helper Room uses for every connection; the callback below decides what
  // happens when the file is new, opened, or upgraded. No database is opened here, only
  // configured.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is declared for schema version 3; the two strings passed after the delegate are
    // the expected identity hash, which is the same value written into room_master_table below,
    // and a legacy hash that RoomOpenHelper compares against the stored one when it opens the
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs once when the file has no schema yet; it creates all ten tables and the bookkeeping
      // table, so any new column or table must be added here and in validateMigration together.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // device_Id is a plain INTEGER primary key without AUTOINCREMENT, so rows take whatever id
        // the caller supplies; all columns except the id and serial number accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`device_Id` INTEGER NOT NULL, `device_serialNumber` TEXT NOT NULL, `device_acidPump` INTEGER, `device_cellOutput` INTEGER, `device_certArn` TEXT, `device_createdAt` TEXT, `device_filtrationPump` INTEGER, `device_firmwareVersion` TEXT, `device_heatPump` TEXT, `device_orpTarget` INTEGER, `device_phTarget` REAL, `device_registered` INTEGER, `device_tempTarget` REAL, `device_salinityTarget` INTEGER, `device_token` TEXT, `device_isconnected` INTEGER, `poolSize` INTEGER, `nipperCell` INTEGER, `device_updatedAt` TEXT, `saltStatus` INTEGER, `region` INTEGER, `vsdPumpSpeed` INTEGER, `isVsdPumpConnected` INTEGER, `boostDuration` INTEGER, `backwashDuration` INTEGER, PRIMARY KEY(`device_Id`))");
        // AUTOINCREMENT here means SQLite never reuses an id, even after rows are deleted;
        // DeviceCert_deviceId is required but no foreign key ties it to Device.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceCert` (`DeviceCert_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DeviceCert_deviceId` INTEGER NOT NULL, `DeviceCert_RootCA` TEXT, `DeviceCert_certificateArn` TEXT, `DeviceCert_certificatePem` TEXT, `DeviceCert__privateKey` TEXT, `DeviceCert_publicKey` TEXT)");
        // Log rows are keyed by the date text alone, so two readings stored with the same date
        // string collide on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceLog` (`log_date` TEXT NOT NULL, `log_ph` REAL NOT NULL, `log_orp` INTEGER NOT NULL, `log_salinity` INTEGER NOT NULL, PRIMARY KEY(`log_date`))");
        // Only the id, creation time and type are required; the other notification fields may be
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`notification_Id` INTEGER NOT NULL, `notification_deviceid` INTEGER, `notification_action` TEXT, `notification_createdat` TEXT NOT NULL, `notification_errorId` INTEGER, `notification_isRead` INTEGER, `notification_type` TEXT NOT NULL, `notification_value` TEXT, `notification_setpoint` TEXT, `notification_updatedAt` TEXT, PRIMARY KEY(`notification_Id`))");
        // Every target value is NOT NULL, so an insert must supply orp, ph, salinity and
        // temperature together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceTarget` (`deviceTarget_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceTarget_serialNumber` TEXT NOT NULL, `deviceTarget_orp` INTEGER NOT NULL, `deviceTarget_ph` REAL NOT NULL, `deviceTarget_salinity` INTEGER NOT NULL, `deviceTarget_temp` INTEGER NOT NULL)");
        // The unique index allows at most one target row per serial number; a second insert with
        // the same serial fails or replaces, depending on the DAO's conflict strategy. Its name
        // must match the Index built in validateMigration.
        _db.execSQL("CREATE UNIQUE INDEX `index_DeviceTarget_deviceTarget_serialNumber` ON `DeviceTarget` (`deviceTarget_serialNumber`)");
        // There is no uniqueness on poolMode_serialnumber, so several mode rows may exist for one
        // serial.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PoolMode` (`poolMode_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `poolMode_serialnumber` TEXT NOT NULL, `poolMode_mode` TEXT NOT NULL)");
        // Schedule ids are supplied by the caller, and on/off times and pump speed are stored as
        // required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Schedule` (`schedule_id` INTEGER NOT NULL, `schedule_serialNumber` TEXT NOT NULL, `schedule_days` TEXT NOT NULL, `schedule_on` INTEGER NOT NULL, `schedule_off` INTEGER NOT NULL, `schedule_pumpspeed` INTEGER NOT NULL, PRIMARY KEY(`schedule_id`))");
        // Only user_id, user_email and user_password are NOT NULL; list-like values such as
        // targets, pool mode, schedules and notifications are kept as single TEXT columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`user_id` INTEGER NOT NULL, `user_firstname` TEXT, `user_lastname` TEXT, `user_email` TEXT NOT NULL, `user_userId` INTEGER, `user_password` TEXT NOT NULL, `user_country` TEXT, `user_city` TEXT, `user_languaget` TEXT, `user_deviceId` INTEGER, `user_createdAt` TEXT, `user_updatedAt` TEXT, `user_updatesok` INTEGER, `user_allowsnotifications` INTEGER, `user_isInvited` INTEGER, `user_isadmin` INTEGER, `user_isdisabled` INTEGER, `user_islifeguard` INTEGER, `user_lifedevicetargets` TEXT, `user_lifepoolmode` TEXT, `user_lifeshedules` TEXT, `user_marketingmaterialok` INTEGER, `user_notifications` TEXT, `user_organisationid` INTEGER, `user_privledgelevel` TEXT, `user_pushToken` TEXT, `user_refreshToken` TEXT, `user_loginToken` TEXT, PRIMARY KEY(`user_id`))");
        // Trouble texts are looked up by error id plus language; nothing in the schema stops
        // duplicate pairs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationTrouble` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notification_errorId` INTEGER NOT NULL, `notification_language` TEXT NOT NULL, `notification_trouble` TEXT)");
        // Shares its errorId and language column names with NotificationTrouble, but the two
        // tables are separate and have no link between them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notification_errorId` INTEGER NOT NULL, `notification_language` TEXT NOT NULL, `notification_type` TEXT, `notification_title` TEXT, `notification_imagename` TEXT, `notification_message` TEXT, `notification_subtitle` TEXT)");
        // Room's bookkeeping table that stores the schema identity for later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, overwriting any earlier hash
        // instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2113a6c6eaaa5aa1ae9577b26d10da9')");
      }

      // Drops each of the ten entity tables, leaving room_master_table in place; Room calls this
      // when it rebuilds the schema from scratch, after which createAllTables recreates the tables
      // empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Device`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceCert`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceLog`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceTarget`");
        _db.execSQL("DROP TABLE IF EXISTS `PoolMode`");
        _db.execSQL("DROP TABLE IF EXISTS `Schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `Users`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationTrouble`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationDetails`");
      }

      // Called after createAllTables on a brand-new file; it only forwards the event to the
      // callbacks registered on the database builder, in the order they were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered no callbacks, so the null check avoids an
        // exception.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored before anything else, so both the tracker setup and user
        // callbacks can reach it through the database object.
        mDatabase = _db;
        // The invalidation tracker is set up before the user callbacks run, so a callback that
        // queries or observes tables already has change tracking in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps; dropping Room's FTS sync triggers keeps them from firing
      // while migrations change tables, and Room recreates what it needs on the later open.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks after a migration that every table matches the schema this class expects; each
      // block builds the expected TableInfo, reads the real one, and throws on the first mismatch,
      // so later tables are not checked once one fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 25 equals the Device column count. Each Column takes name, type,
        // not-null flag and primary-key position, so device_Id with true and 1 is NOT NULL and
        // first key column, while 0 marks a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(25);
        _columnsDevice.put("device_Id", new TableInfo.Column("device_Id", "INTEGER", true, 1));
        _columnsDevice.put("device_serialNumber", new TableInfo.Column("device_serialNumber", "TEXT", true, 0));
        _columnsDevice.put("device_acidPump", new TableInfo.Column("device_acidPump", "INTEGER", false, 0));
        _columnsDevice.put("device_cellOutput", new TableInfo.Column("device_cellOutput", "INTEGER", false, 0));
        _columnsDevice.put("device_certArn", new TableInfo.Column("device_certArn", "TEXT", false, 0));
        _columnsDevice.put("device_createdAt", new TableInfo.Column("device_createdAt", "TEXT", false, 0));
        _columnsDevice.put("device_filtrationPump", new TableInfo.Column("device_filtrationPump", "INTEGER", false, 0));
        _columnsDevice.put("device_firmwareVersion", new TableInfo.Column("device_firmwareVersion", "TEXT", false, 0));
        _columnsDevice.put("device_heatPump", new TableInfo.Column("device_heatPump", "TEXT", false, 0));
        _columnsDevice.put("device_orpTarget", new TableInfo.Column("device_orpTarget", "INTEGER", false, 0));
        _columnsDevice.put("device_phTarget", new TableInfo.Column("device_phTarget", "REAL", false, 0));
        _columnsDevice.put("device_registered", new TableInfo.Column("device_registered", "INTEGER", false, 0));
        _columnsDevice.put("device_tempTarget", new TableInfo.Column("device_tempTarget", "REAL", false, 0));
        _columnsDevice.put("device_salinityTarget", new TableInfo.Column("device_salinityTarget", "INTEGER", false, 0));
        _columnsDevice.put("device_token", new TableInfo.Column("device_token", "TEXT", false, 0));
        _columnsDevice.put("device_isconnected", new TableInfo.Column("device_isconnected", "INTEGER", false, 0));
        _columnsDevice.put("poolSize", new TableInfo.Column("poolSize", "INTEGER", false, 0));
        _columnsDevice.put("nipperCell", new TableInfo.Column("nipperCell", "INTEGER", false, 0));
        _columnsDevice.put("device_updatedAt", new TableInfo.Column("device_updatedAt", "TEXT", false, 0));
        _columnsDevice.put("saltStatus", new TableInfo.Column("saltStatus", "INTEGER", false, 0));
        _columnsDevice.put("region", new TableInfo.Column("region", "INTEGER", false, 0));
        _columnsDevice.put("vsdPumpSpeed", new TableInfo.Column("vsdPumpSpeed", "INTEGER", false, 0));
        _columnsDevice.put("isVsdPumpConnected", new TableInfo.Column("isVsdPumpConnected", "INTEGER", false, 0));
        _columnsDevice.put("boostDuration", new TableInfo.Column("boostDuration", "INTEGER", false, 0));
        _columnsDevice.put("backwashDuration", new TableInfo.Column("backwashDuration", "INTEGER", false, 0));
        // An empty set means the table must have no foreign keys; a migration that adds one makes
        // the equality check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        // Likewise no indices are expected on Device, so an extra index left by a migration also
        // fails validation.
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("Device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        // Reads the table's actual columns, keys and indices from the open database for
        // comparison.
        final TableInfo _existingDevice = TableInfo.read(_db, "Device");
        // equals compares the name, columns, foreign keys and indices; a missing column, a changed
        // type or a different nullability all count as a mismatch.
        if (!_infoDevice.equals(_existingDevice)) {
          // The message prints both the expected and found descriptions, so a failed migration
          // shows exactly which part differs.
          throw new IllegalStateException("Migration didn't properly handle Device(com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // DeviceCert_id is marked not-null and key position 1, matching the AUTOINCREMENT NOT NULL
        // key in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsDeviceCert = new HashMap<String, TableInfo.Column>(7);
        _columnsDeviceCert.put("DeviceCert_id", new TableInfo.Column("DeviceCert_id", "INTEGER", true, 1));
        _columnsDeviceCert.put("DeviceCert_deviceId", new TableInfo.Column("DeviceCert_deviceId", "INTEGER", true, 0));
        _columnsDeviceCert.put("DeviceCert_RootCA", new TableInfo.Column("DeviceCert_RootCA", "TEXT", false, 0));
        _columnsDeviceCert.put("DeviceCert_certificateArn", new TableInfo.Column("DeviceCert_certificateArn", "TEXT", false, 0));
        _columnsDeviceCert.put("DeviceCert_certificatePem", new TableInfo.Column("DeviceCert_certificatePem", "TEXT", false, 0));
        _columnsDeviceCert.put("DeviceCert__privateKey", new TableInfo.Column("DeviceCert__privateKey", "TEXT", false, 0));
        _columnsDeviceCert.put("DeviceCert_publicKey", new TableInfo.Column("DeviceCert_publicKey", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceCert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceCert = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceCert = new TableInfo("DeviceCert", _columnsDeviceCert, _foreignKeysDeviceCert, _indicesDeviceCert);
        final TableInfo _existingDeviceCert = TableInfo.read(_db, "DeviceCert");
        if (!_infoDeviceCert.equals(_existingDeviceCert)) {
          throw new IllegalStateException("Migration didn't properly handle DeviceCert(com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceCertEntity).\n"
                  + " Expected:\n" + _infoDeviceCert + "\n"
                  + " Found:\n" + _existingDeviceCert);
        }
        // All four log columns are not-null, with log_date as the sole key, matching the create
        // statement.
        final HashMap<String, TableInfo.Column> _columnsDeviceLog = new HashMap<String, TableInfo.Column>(4);
        _columnsDeviceLog.put("log_date", new TableInfo.Column("log_date", "TEXT", true, 1));
        _columnsDeviceLog.put("log_ph", new TableInfo.Column("log_ph", "REAL", true, 0));
        _columnsDeviceLog.put("log_orp", new TableInfo.Column("log_orp", "INTEGER", true, 0));
        _columnsDeviceLog.put("log_salinity", new TableInfo.Column("log_salinity", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceLog = new TableInfo("DeviceLog", _columnsDeviceLog, _foreignKeysDeviceLog, _indicesDeviceLog);
        final TableInfo _existingDeviceLog = TableInfo.read(_db, "DeviceLog");
        if (!_infoDeviceLog.equals(_existingDeviceLog)) {
          throw new IllegalStateException("Migration didn't properly handle DeviceLog(com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceLogEntity).\n"
                  + " Expected:\n" + _infoDeviceLog + "\n"
                  + " Found:\n" + _existingDeviceLog);
        }
        // Exactly three Notification columns are required: the id, notification_createdat and
        // notification_type.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsNotification.put("notification_Id", new TableInfo.Column("notification_Id", "INTEGER", true, 1));
        _columnsNotification.put("notification_deviceid", new TableInfo.Column("notification_deviceid", "INTEGER", false, 0));
        _columnsNotification.put("notification_action", new TableInfo.Column("notification_action", "TEXT", false, 0));
        _columnsNotification.put("notification_createdat", new TableInfo.Column("notification_createdat", "TEXT", true, 0));
        _columnsNotification.put("notification_errorId", new TableInfo.Column("notification_errorId", "INTEGER", false, 0));
        _columnsNotification.put("notification_isRead", new TableInfo.Column("notification_isRead", "INTEGER", false, 0));
        _columnsNotification.put("notification_type", new TableInfo.Column("notification_type", "TEXT", true, 0));
        _columnsNotification.put("notification_value", new TableInfo.Column("notification_value", "TEXT", false, 0));
        _columnsNotification.put("notification_setpoint", new TableInfo.Column("notification_setpoint", "TEXT", false, 0));
        _columnsNotification.put("notification_updatedAt", new TableInfo.Column("notification_updatedAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (!_infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle Notification(com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Every DeviceTarget column is expected as not-null, the same as the create statement.
        final HashMap<String, TableInfo.Column> _columnsDeviceTarget = new HashMap<String, TableInfo.Column>(6);
        _columnsDeviceTarget.put("deviceTarget_id", new TableInfo.Column("deviceTarget_id", "INTEGER", true, 1));
        _columnsDeviceTarget.put("deviceTarget_serialNumber", new TableInfo.Column("deviceTarget_serialNumber", "TEXT", true, 0));
        _columnsDeviceTarget.put("deviceTarget_orp", new TableInfo.Column("deviceTarget_orp", "INTEGER", true, 0));
        _columnsDeviceTarget.put("deviceTarget_ph", new TableInfo.Column("deviceTarget_ph", "REAL", true, 0));
        _columnsDeviceTarget.put("deviceTarget_salinity", new TableInfo.Column("deviceTarget_salinity", "INTEGER", true, 0));
        _columnsDeviceTarget.put("deviceTarget_temp", new TableInfo.Column("deviceTarget_temp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceTarget = new HashSet<TableInfo.ForeignKey>(0);
        // Unlike the other tables, DeviceTarget expects one index, so the set is sized for one
        // entry.
        final HashSet<TableInfo.Index> _indicesDeviceTarget = new HashSet<TableInfo.Index>(1);
        // The expected index is unique over the single serial-number column; a migration must
        // recreate it with this exact name, uniqueness and column list or validation fails.
        _indicesDeviceTarget.add(new TableInfo.Index("index_DeviceTarget_deviceTarget_serialNumber", true, Arrays.asList("deviceTarget_serialNumber")));
        final TableInfo _infoDeviceTarget = new TableInfo("DeviceTarget", _columnsDeviceTarget, _foreignKeysDeviceTarget, _indicesDeviceTarget);
        final TableInfo _existingDeviceTarget = TableInfo.read(_db, "DeviceTarget");
        if (!_infoDeviceTarget.equals(_existingDeviceTarget)) {
          throw new IllegalStateException("Migration didn't properly handle DeviceTarget(com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceTargetEntity).\n"
                  + " Expected:\n" + _infoDeviceTarget + "\n"
                  + " Found:\n" + _existingDeviceTarget);
        }
        // Three required columns, with poolMode_id as the key and no index on the serial number.
        final HashMap<String, TableInfo.Column> _columnsPoolMode = new HashMap<String, TableInfo.Column>(3);
        _columnsPoolMode.put("poolMode_id", new TableInfo.Column("poolMode_id", "INTEGER", true, 1));
        _columnsPoolMode.put("poolMode_serialnumber", new TableInfo.Column("poolMode_serialnumber", "TEXT", true, 0));
        _columnsPoolMode.put("poolMode_mode", new TableInfo.Column("poolMode_mode", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoolMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoolMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoolMode = new TableInfo("PoolMode", _columnsPoolMode, _foreignKeysPoolMode, _indicesPoolMode);
        final TableInfo _existingPoolMode = TableInfo.read(_db, "PoolMode");
        if (!_infoPoolMode.equals(_existingPoolMode)) {
          throw new IllegalStateException("Migration didn't properly handle PoolMode(com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity).\n"
                  + " Expected:\n" + _infoPoolMode + "\n"
                  + " Found:\n" + _existingPoolMode);
        }
        // All six schedule columns are required, keyed by schedule_id.
        final HashMap<String, TableInfo.Column> _columnsSchedule = new HashMap<String, TableInfo.Column>(6);
        _columnsSchedule.put("schedule_id", new TableInfo.Column("schedule_id", "INTEGER", true, 1));
        _columnsSchedule.put("schedule_serialNumber", new TableInfo.Column("schedule_serialNumber", "TEXT", true, 0));
        _columnsSchedule.put("schedule_days", new TableInfo.Column("schedule_days", "TEXT", true, 0));
        _columnsSchedule.put("schedule_on", new TableInfo.Column("schedule_on", "INTEGER", true, 0));
        _columnsSchedule.put("schedule_off", new TableInfo.Column("schedule_off", "INTEGER", true, 0));
        _columnsSchedule.put("schedule_pumpspeed", new TableInfo.Column("schedule_pumpspeed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedule = new TableInfo("Schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        final TableInfo _existingSchedule = TableInfo.read(_db, "Schedule");
        if (!_infoSchedule.equals(_existingSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle Schedule(com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        // Capacity 28 equals the Users column count; only user_id, user_email and user_password
        // are flagged not-null.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(28);
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsUsers.put("user_firstname", new TableInfo.Column("user_firstname", "TEXT", false, 0));
        _columnsUsers.put("user_lastname", new TableInfo.Column("user_lastname", "TEXT", false, 0));
        _columnsUsers.put("user_email", new TableInfo.Column("user_email", "TEXT", true, 0));
        _columnsUsers.put("user_userId", new TableInfo.Column("user_userId", "INTEGER", false, 0));
        _columnsUsers.put("user_password", new TableInfo.Column("user_password", "TEXT", true, 0));
        _columnsUsers.put("user_country", new TableInfo.Column("user_country", "TEXT", false, 0));
        _columnsUsers.put("user_city", new TableInfo.Column("user_city", "TEXT", false, 0));
        _columnsUsers.put("user_languaget", new TableInfo.Column("user_languaget", "TEXT", false, 0));
        _columnsUsers.put("user_deviceId", new TableInfo.Column("user_deviceId", "INTEGER", false, 0));
        _columnsUsers.put("user_createdAt", new TableInfo.Column("user_createdAt", "TEXT", false, 0));
        _columnsUsers.put("user_updatedAt", new TableInfo.Column("user_updatedAt", "TEXT", false, 0));
        _columnsUsers.put("user_updatesok", new TableInfo.Column("user_updatesok", "INTEGER", false, 0));
        _columnsUsers.put("user_allowsnotifications", new TableInfo.Column("user_allowsnotifications", "INTEGER", false, 0));
        _columnsUsers.put("user_isInvited", new TableInfo.Column("user_isInvited", "INTEGER", false, 0));
        _columnsUsers.put("user_isadmin", new TableInfo.Column("user_isadmin", "INTEGER", false, 0));
        _columnsUsers.put("user_isdisabled", new TableInfo.Column("user_isdisabled", "INTEGER", false, 0));
        _columnsUsers.put("user_islifeguard", new TableInfo.Column("user_islifeguard", "INTEGER", false, 0));
        _columnsUsers.put("user_lifedevicetargets", new TableInfo.Column("user_lifedevicetargets", "TEXT", false, 0));
        _columnsUsers.put("user_lifepoolmode", new TableInfo.Column("user_lifepoolmode", "TEXT", false, 0));
        _columnsUsers.put("user_lifeshedules", new TableInfo.Column("user_lifeshedules", "TEXT", false, 0));
        _columnsUsers.put("user_marketingmaterialok", new TableInfo.Column("user_marketingmaterialok", "INTEGER", false, 0));
        _columnsUsers.put("user_notifications", new TableInfo.Column("user_notifications", "TEXT", false, 0));
        _columnsUsers.put("user_organisationid", new TableInfo.Column("user_organisationid", "INTEGER", false, 0));
        _columnsUsers.put("user_privledgelevel", new TableInfo.Column("user_privledgelevel", "TEXT", false, 0));
        _columnsUsers.put("user_pushToken", new TableInfo.Column("user_pushToken", "TEXT", false, 0));
        _columnsUsers.put("user_refreshToken", new TableInfo.Column("user_refreshToken", "TEXT", false, 0));
        _columnsUsers.put("user_loginToken", new TableInfo.Column("user_loginToken", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "Users");
        if (!_infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle Users(com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // The same column names as NotificationDetails, but checked as a separate table of four
        // columns.
        final HashMap<String, TableInfo.Column> _columnsNotificationTrouble = new HashMap<String, TableInfo.Column>(4);
        _columnsNotificationTrouble.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationTrouble.put("notification_errorId", new TableInfo.Column("notification_errorId", "INTEGER", true, 0));
        _columnsNotificationTrouble.put("notification_language", new TableInfo.Column("notification_language", "TEXT", true, 0));
        _columnsNotificationTrouble.put("notification_trouble", new TableInfo.Column("notification_trouble", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTrouble = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTrouble = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTrouble = new TableInfo("NotificationTrouble", _columnsNotificationTrouble, _foreignKeysNotificationTrouble, _indicesNotificationTrouble);
        final TableInfo _existingNotificationTrouble = TableInfo.read(_db, "NotificationTrouble");
        if (!_infoNotificationTrouble.equals(_existingNotificationTrouble)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationTrouble(com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationTroubleEntity).\n"
                  + " Expected:\n" + _infoNotificationTrouble + "\n"
                  + " Found:\n" + _existingNotificationTrouble);
        }
        // Eight columns, with only id, errorId and language required.
        final HashMap<String, TableInfo.Column> _columnsNotificationDetails = new HashMap<String, TableInfo.Column>(8);
        _columnsNotificationDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationDetails.put("notification_errorId", new TableInfo.Column("notification_errorId", "INTEGER", true, 0));
        _columnsNotificationDetails.put("notification_language", new TableInfo.Column("notification_language", "TEXT", true, 0));
        _columnsNotificationDetails.put("notification_type", new TableInfo.Column("notification_type", "TEXT", false, 0));
        _columnsNotificationDetails.put("notification_title", new TableInfo.Column("notification_title", "TEXT", false, 0));
        _columnsNotificationDetails.put("notification_imagename", new TableInfo.Column("notification_imagename", "TEXT", false, 0));
        _columnsNotificationDetails.put("notification_message", new TableInfo.Column("notification_message", "TEXT", false, 0));
        _columnsNotificationDetails.put("notification_subtitle", new TableInfo.Column("notification_subtitle", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationDetails = new TableInfo("NotificationDetails", _columnsNotificationDetails, _foreignKeysNotificationDetails, _indicesNotificationDetails);
        final TableInfo _existingNotificationDetails = TableInfo.read(_db, "NotificationDetails");
        if (!_infoNotificationDetails.equals(_existingNotificationDetails)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationDetails(com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationDetailsEntity).\n"
                  + " Expected:\n" + _infoNotificationDetails + "\n"
                  + " Found:\n" + _existingNotificationDetails);
        }
      }

      // Nothing runs after migration; any post-migration fix-up would go here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "a2113a6c6eaaa5aa1ae9577b26d10da9", "17d677a805a564035c5a39df31f29f5e");
    // The helper configuration carries the app context, the file name from the builder, and the
    // callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied by the builder creates the actual helper, so the SQLite implementation
    // can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes Room reports to observers; a table left out of this list would
  // never trigger an update for queries that read it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps, because no tables here have FTS shadow tables and no views are defined.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Device","DeviceCert","DeviceLog","Notification","DeviceTarget","PoolMode","Schedule","Users","NotificationTrouble","NotificationDetails");
  }

  // Deletes every row from all ten tables while keeping the schema, then checkpoints and compacts
  // the database file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM block on disk I/O.
    super.assertNotMainThread();
    // Getting the writable database opens it and runs create or migration first if that has not
    // happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starting the transaction through the database object, not the raw connection, keeps Room's
      // own transaction handling and change tracking in step.
      super.beginTransaction();
      // DELETE without a WHERE clause empties the table but does not reset SQLite's AUTOINCREMENT
      // counters, so DeviceCert, DeviceTarget, PoolMode and the notification text tables keep
      // numbering from their previous highest id.
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `DeviceCert`");
      _db.execSQL("DELETE FROM `DeviceLog`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `DeviceTarget`");
      _db.execSQL("DELETE FROM `PoolMode`");
      _db.execSQL("DELETE FROM `Schedule`");
      _db.execSQL("DELETE FROM `Users`");
      _db.execSQL("DELETE FROM `NotificationTrouble`");
      _db.execSQL("DELETE FROM `NotificationDetails`");
      // Reached only if every DELETE succeeds; if one throws, this is skipped and endTransaction
      // rolls all deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even on failure, either committing or
      // rolling back.
      super.endTransaction();
      // Forces a full WAL checkpoint so deleted pages move into the main file; the returned cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction; for example, a clear called within a caller's transaction leaves the
      // file size unchanged.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the first check avoids locking once the DAO exists; the second, inside
  // the lock, stops two threads that both saw null from creating two instances. The first caller
  // creates DeviceDao_Impl, and every later caller gets that same object.
  @Override
  public DeviceDao DeviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Same lazy single-instance pattern for DeviceCertDao, locking on this database object.
  @Override
  public DeviceCertDao DeviceCertDao() {
    if (_deviceCertDao != null) {
      return _deviceCertDao;
    } else {
      synchronized(this) {
        if(_deviceCertDao == null) {
          _deviceCertDao = new DeviceCertDao_Impl(this);
        }
        return _deviceCertDao;
      }
    }
  }

  // Same lazy single-instance pattern for DeviceLogDao.
  @Override
  public DeviceLogDao DeviceLogDao() {
    if (_deviceLogDao != null) {
      return _deviceLogDao;
    } else {
      synchronized(this) {
        if(_deviceLogDao == null) {
          _deviceLogDao = new DeviceLogDao_Impl(this);
        }
        return _deviceLogDao;
      }
    }
  }

  // Despite its name, this getter returns the NotificationDao for the Notification table, created
  // once and cached.
  @Override
  public NotificationDao DeviceNotificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same lazy single-instance pattern for DeviceTargetDao.
  @Override
  public DeviceTargetDao DeviceTargetDao() {
    if (_deviceTargetDao != null) {
      return _deviceTargetDao;
    } else {
      synchronized(this) {
        if(_deviceTargetDao == null) {
          _deviceTargetDao = new DeviceTargetDao_Impl(this);
        }
        return _deviceTargetDao;
      }
    }
  }

  // Same lazy single-instance pattern for PoolModeDao.
  @Override
  public PoolModeDao PoolModeDao() {
    if (_poolModeDao != null) {
      return _poolModeDao;
    } else {
      synchronized(this) {
        if(_poolModeDao == null) {
          _poolModeDao = new PoolModeDao_Impl(this);
        }
        return _poolModeDao;
      }
    }
  }

  // Same lazy single-instance pattern for ScheduleDao.
  @Override
  public ScheduleDao ScheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  // Same lazy single-instance pattern for UsersDao.
  @Override
  public UsersDao UsersDao() {
    if (_usersDao != null) {
      return _usersDao;
    } else {
      synchronized(this) {
        if(_usersDao == null) {
          _usersDao = new UsersDao_Impl(this);
        }
        return _usersDao;
      }
    }
  }

  // Same lazy single-instance pattern for NotificationTroubleDao.
  @Override
  public NotificationTroubleDao NotificationTroubleDao() {
    if (_notificationTroubleDao != null) {
      return _notificationTroubleDao;
    } else {
      synchronized(this) {
        if(_notificationTroubleDao == null) {
          _notificationTroubleDao = new NotificationTroubleDao_Impl(this);
        }
        return _notificationTroubleDao;
      }
    }
  }

  // Same lazy single-instance pattern for NotificationDetailsDao; every getter shares the one lock
  // on this object, so first-time creation of different DAOs is serialized.
  @Override
  public NotificationDetailsDao NotificationDetailsDao() {
    if (_notificationDetailsDao != null) {
      return _notificationDetailsDao;
    } else {
      synchronized(this) {
        if(_notificationDetailsDao == null) {
          _notificationDetailsDao = new NotificationDetailsDao_Impl(this);
        }
        return _notificationDetailsDao;
      }
    }
  }
}
