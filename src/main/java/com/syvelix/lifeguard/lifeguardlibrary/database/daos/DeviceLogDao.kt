/*
 * Room data access for DeviceLog_Table, where each reading is keyed by its log_date text. Every
 * query returns its result synchronously to the caller.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceLogEntity

@Dao
interface DeviceLogDao {

    @Insert
    fun insert(deviceLog : DeviceLogEntity)

    @Update
    fun update(deviceLog : DeviceLogEntity)

    @Delete
    fun delete(deviceLog : DeviceLogEntity)

    @Query("SELECT * FROM DeviceLog_Table")
    fun getAll() : List<DeviceLogEntity>

    /**
     * The >= compares text, not dates. It follows time order only while every log_date uses one
     * fixed-width, most-significant-first format, and rows dated the same as the argument are
     * included.
     */
    @Query("SELECT * FROM DeviceLog_Table WHERE log_date>=:date")
    fun findLogsByDate(date : String) : List<DeviceLogEntity>

    /**
     * log_date is the primary key and insert conflicts abort by default, so a duplicate date makes
     * this call throw.
     */
    @Insert
    fun insertAll(deviceLogs: List<DeviceLogEntity>)

    /**
     * Matches log_date, the primary key, so it finds a single row.
     */
    @Query("SELECT * FROM DeviceLog_Table WHERE log_date=:key LIMIT 1")
    fun fiindLogByKey(key : String) : DeviceLogEntity?

    @Query("DELETE FROM DeviceLog_Table")
    fun deleteAll()

}
