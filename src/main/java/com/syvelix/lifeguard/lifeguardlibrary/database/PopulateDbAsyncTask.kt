/*
 * Wraps an AsyncTask around the database's DeviceDao, which is fetched when the task is built; a
 * null database leaves the DAO null.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database

import android.os.AsyncTask

import com.syvelix.lifeguard.lifeguardlibrary.database.daos.DeviceDao

class PopulateDbAsyncTask(db: AppDatabase?) : AsyncTask<Unit, Unit, Unit>() {
    private val deviceDao: DeviceDao? = db?.DeviceDao()

    override fun doInBackground(vararg p0: Unit) {

    }



}
