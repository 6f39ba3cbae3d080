/*
 * Runs when Room first creates the database file, and starts a PopulateDbAsyncTask on the shared
 * instance.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

internal class AppDatabaseRoomCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        PopulateDbAsyncTask(AppDatabase.instance).execute()
    }
}
