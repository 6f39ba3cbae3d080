/*
 * Room data access for PoolMode_Table. Modes can be found by their poolMode_Mode name or, with a
 * LIKE pattern, by the device column.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity

@Dao
interface PoolModeDao {

    @Insert
    fun insert(poolMode : PoolModeEntity)

    @Update
    fun update(poolMode : PoolModeEntity)

    @Delete
    fun delete(poolMode : PoolModeEntity)

    @Query("SELECT * FROM PoolMode_Table")
    fun getAll() : List<PoolModeEntity>

    /**
     * Exact text match on the mode name. Returns null if no mode has that name.
     */
    @Query("SELECT * FROM PoolMode_Table WHERE poolMode_Mode = :mode LIMIT 1")
    fun findByName(mode: String): PoolModeEntity?

    @Query("SELECT * FROM PoolMode_Table WHERE poolMode_device_id LIKE :serialNumber LIMIT 1")
    fun findBySerialNumber(serialNumber: String): PoolModeEntity?

    @Insert
    fun insertAll(poolModes: List<PoolModeEntity>)

    /**
     * Clears every pool mode in a single statement.
     */
    @Query("DELETE FROM PoolMode_Table")
    fun deleteAll()

}
