/*
 * Room data access for Schedule_table, which holds schedules tied to devices through the text
 * column schedule_DeviceId. Every call runs synchronously.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity

@Dao
interface ScheduleDao {

    @Insert
    fun insert(schedule : ScheduleEntity)

    @Update
    fun update(schedule : ScheduleEntity)

    @Delete
    fun delete(schedule : ScheduleEntity)

    @Query("SELECT * FROM Schedule_table")
    fun getAll() : List<ScheduleEntity>

    @Query("SELECT * FROM Schedule_table WHERE id = :id LIMIT 1")
    fun findById(id : Int): ScheduleEntity?

    @Insert
    fun insertAll(schedules: List<ScheduleEntity>)

    @Query("DELETE FROM Schedule_table")
    fun deleteAll()

    /**
     * An empty table makes MAX produce SQL NULL rather than a number. As with COUNT, the aggregate
     * returns one row, so LIMIT 1 changes nothing.
     */
    @Query("SELECT MAX(id) FROM Schedule_table LIMIT 1")
    fun getMaxId(): Int

    /**
     * Device ids are passed as strings here because they are matched against the text column
     * schedule_DeviceId.
     */
    @Query("SELECT * FROM Schedule_table WHERE schedule_DeviceId IN (:deviceIds)")
    fun loadAllByDeviceIds(deviceIds: Array<String>): List<ScheduleEntity>

}
