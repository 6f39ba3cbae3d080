/*
 * Room data access for DeviceTarget_Table, keyed by DeviceTarget_SerialNumber. All reads return
 * LiveData that emits again when the table changes.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceTargetEntity

@Dao
interface DeviceTargetDao {

    @Insert
    fun insert(deviceTarget : DeviceTargetEntity)

    @Update
    fun update(deviceTarget : DeviceTargetEntity)

    @Delete
    fun delete(deviceTarget : DeviceTargetEntity)

    @Query("SELECT * FROM DeviceTarget_Table")
    fun getAll() : LiveData<List<DeviceTargetEntity>>

    /**
     * Exact match on the serial number. When no row matches, the LiveData emits null.
     */
    @Query("SELECT * FROM DeviceTarget_Table WHERE DeviceTarget_SerialNumber = :serialNumber LIMIT 1")
    fun findBySerialNumber(serialNumber: String): LiveData<DeviceTargetEntity>

    /**
     * Room expands the array into one placeholder per element. An empty array gives an empty IN
     * list, which matches no rows and produces an empty list.
     */
    @Query("SELECT * FROM DeviceTarget_Table WHERE DeviceTarget_SerialNumber IN (:deviceTargetSNIds)")
    fun loadAllBySNIds(deviceTargetSNIds: Array<String>): LiveData<List<DeviceTargetEntity>>

    @Insert
    fun insertAll(deviceTargets: List<DeviceTargetEntity>)

    @Query("DELETE FROM DeviceTarget_Table")
    fun deleteAll()

}
