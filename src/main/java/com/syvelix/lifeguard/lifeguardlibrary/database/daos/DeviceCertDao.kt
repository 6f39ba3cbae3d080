/*
 * Room data access for DeviceCert_Table, where rows are found by their DeviceCert_deviceId column
 * rather than by their own generated id. Reads return LiveData, so results reach an observer and
 * arrive again whenever Room sees the table change. Writes run directly on the calling thread.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceCertEntity

@Dao
interface DeviceCertDao {

    @Insert
    fun insert(deviceCert : DeviceCertEntity)

    @Update
    fun update(deviceCert : DeviceCertEntity)

    @Delete
    fun delete(deviceCert : DeviceCertEntity)

    @Query("SELECT * FROM DeviceCert_Table")
    fun getAll() : LiveData<List<DeviceCertEntity>>

    /**
     * When a device has several certificate rows, LIMIT 1 returns just one of them, with no
     * ordering applied. A null id never equals anything in SQL, so it matches nothing, as does an
     * unknown id, and the LiveData then emits null.
     */
    @Query("SELECT * FROM DeviceCert_Table WHERE DeviceCert_deviceId = :id LIMIT 1")
    fun findByDeviceId(id: Int?): LiveData<DeviceCertEntity>

    @Query("SELECT * FROM DeviceCert_Table WHERE DeviceCert_deviceId IN (:deviceIds)")
    fun loadAllByIds(deviceIds: Array<Int?>): LiveData<List<DeviceCertEntity>>

    @Insert
    fun insertAll(deviceCerts: List<DeviceCertEntity>)

    @Query("DELETE FROM DeviceCert_Table")
    fun deleteAll()

}
