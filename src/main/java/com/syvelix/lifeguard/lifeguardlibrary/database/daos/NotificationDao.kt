/*
 * Room data access for Notification_Table. Notifications are identified by _id and linked to a
 * device through notificationEntity_device_Id, and each carries a boolean
 * notificationEntity_condition that Room stores as 0 or 1. The condition can be counted and
 * flipped in place without loading the whole row.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationEntity

@Dao
interface NotificationDao {

    @Insert
    fun insert(notification : NotificationEntity)

    @Update
    fun update(notification : NotificationEntity)

    @Delete
    fun delete(notification : NotificationEntity)

    @Query("SELECT * FROM Notification_Table")
    fun getAll() : List<NotificationEntity>

    /**
     * Returns null when no row has this _id.
     */
    @Query("SELECT * FROM Notification_Table WHERE _id = :id LIMIT 1")
    fun findByNotifyId(id: Int): NotificationEntity?

    @Query("SELECT * FROM Notification_Table WHERE notificationEntity_device_Id = :id LIMIT 1")
    fun findByDeviceId(id: Int?): LiveData<NotificationEntity>

    /**
     * Null elements in the array never match, because NULL is never equal to anything in SQL.
     */
    @Query("SELECT * FROM Notification_Table WHERE notificationEntity_device_Id IN (:deviceIds)")
    fun loadAllByDeviceIds(deviceIds: Array<Int?>): LiveData<List<NotificationEntity>>

    @Insert
    fun insertAll(notifications: List<NotificationEntity>)

    /**
     * COUNT already yields a single row, so LIMIT 1 does not cap the number. For example, with
     * three rows flagged true and two false, passing true returns 3.
     */
    @Query("SELECT COUNT(notificationEntity_condition) FROM Notification_Table WHERE notificationEntity_condition = :condition LIMIT 1")
    fun getNotifyCount(condition: Boolean): Int

    /**
     * Changes only the condition column. An unknown id updates nothing and raises no error.
     */
    @Query("UPDATE Notification_Table SET notificationEntity_condition = :condition WHERE _id = :id")
    fun setNotifyCondition(id: Int, condition: Boolean)

    @Query("DELETE FROM Notification_Table")
    fun deleteAll()

}
