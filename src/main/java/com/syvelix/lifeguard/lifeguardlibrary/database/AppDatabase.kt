/*
 * Declares the Room database over the device, notification, user, schedule and pool-mode entities
 * and hands out one instance for the whole process. Callers reach the DAOs through the abstract
 * accessors on the object that getInstance returns, and init only forces that instance to be built
 * early. The companion keeps the instance in a volatile field and builds it under a lock, so two
 * threads calling at the same time still get a single database.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceCertDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceLogDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceTargetDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationDetailsDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.NotificationTroubleDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.PoolModeDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.ScheduleDao
import com.syvelix.lifeguard.lifeguardlibrary.database.daos.UsersDao
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.*

@Database(entities = [NotificationEntity::class, NotificationTroubleEntity::class,
    UsersEntity::class, ScheduleEntity::class, PoolModeEntity::class, DeviceEntity::class, DeviceTargetEntity::class, DeviceCertEntity::class, DeviceLogEntity::class, NotificationDetailsEntity::class], version = 2)
abstract class AppDatabase : RoomDatabase() {

    private val roomCallback = AppDatabaseRoomCallback()

    abstract fun DeviceDao(): DeviceDao
    abstract fun DeviceNotificationDao(): NotificationDao
    abstract fun NotificationTroubleDao(): NotificationTroubleDao
    abstract fun UsersDao(): UsersDao
    abstract fun ScheduleDao(): ScheduleDao
    abstract fun PoolModeDao(): PoolModeDao
    abstract fun DeviceLogDao(): DeviceLogDao
    abstract fun DeviceTargetDao(): DeviceTargetDao
    abstract fun DeviceCertDao(): DeviceCertDao
    abstract fun NotificationDetailsDao(): NotificationDetailsDao


    companion object {
        /**
         * Volatile so that code reading it outside getInstance sees the built database;
         * AppDatabaseRoomCallback reads it this way.
         */
        @Volatile
        internal var instance: AppDatabase? = null
        /**
         * This is a var, so changing it before the first getInstance call picks another database
         * file; changing it later leaves the built instance as it is.
         */
        var DB_NAME = "LGDB-v3"

        fun init(context: Context) {
            AppDatabase.getInstance(context)
        }

        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            if (instance == null) {
                // The application context keeps no activity alive. allowMainThreadQueries lets DAO
                // calls run on the UI thread. fallbackToDestructiveMigration drops and recreates
                // the tables, losing their data, whenever the stored schema version has no
                // matching migration.
                instance = Room.databaseBuilder(context.applicationContext,
                    AppDatabase::class.java,
                    DB_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()

            }
            return instance!!
        }

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the two columns to the Device table for a database still at version 1.
                database.execSQL("ALTER TABLE Device ADD COLUMN vsdPumpSpeed INT")
                database.execSQL("ALTER TABLE Device ADD COLUMN isVsdPumpConnected BOOL")
            }
        }
    }

}
