/*
 * Room data access for Device_Table. Lookups by id and batch loads return observable LiveData,
 * while getAll and the serial-number lookup return their result directly to the caller. The serial
 * lookup returns null when no device has that serial.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity

@Dao
interface DeviceDao {

    @Insert
    fun insert(device : DeviceEntity)

    @Update
    fun update(device : DeviceEntity)

    @Delete
    fun delete(device : DeviceEntity)

    @Query("SELECT * FROM Device_Table")
    fun getAll() : List<DeviceEntity>

    /**
     * A null id compares as NULL in SQL, so it matches no row and the LiveData emits null.
     */
    @Query("SELECT * FROM Device_Table WHERE device_Id = :id LIMIT 1")
    fun findByDeviceId(id: Int?): LiveData<DeviceEntity>

    /**
     * Exact, case-sensitive match on the serial. If several rows share a serial, LIMIT 1 picks one
     * of them, and with no match the method returns null.
     */
    @Query("SELECT * FROM Device_Table WHERE device_serialNumber = :serial LIMIT 1")
    fun findByDeviceSerialNumber(serial: String): DeviceEntity?

    @Query("SELECT * FROM Device_Table WHERE device_Id IN (:deviceIds)")
    fun loadAllByIds(deviceIds: Array<Int?>): LiveData<List<DeviceEntity>>

    @Insert
    fun insertAll(devices: List<DeviceEntity>)

    @Query("DELETE FROM Device_Table")
    fun deleteAll()

}
