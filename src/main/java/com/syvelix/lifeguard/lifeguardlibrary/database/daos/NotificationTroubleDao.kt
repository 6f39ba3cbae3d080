/*
 * Room data access for NotificationTrouble_Table. A single notification id and language can map to
 * several trouble rows.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationTroubleEntity

@Dao
interface NotificationTroubleDao {

    @Insert
    fun insert(notification : NotificationTroubleEntity)

    @Update
    fun update(notification : NotificationTroubleEntity)

    @Delete
    fun delete(notification : NotificationTroubleEntity)

    @Query("SELECT * FROM NotificationTrouble_Table")
    fun getAll() : List<NotificationTroubleEntity>

    /**
     * Returns every row matching both the id and the language, in no specified order. The list is
     * empty when nothing matches.
     */
    @Query("SELECT * FROM NotificationTrouble_Table WHERE NotificationTroubleEntity_id = :id AND NotificationTroubleEntity_lang = :lang")
    fun findByNotifyId(id: Int, lang: String): List<NotificationTroubleEntity>

    @Query("DELETE FROM NotificationTrouble_Table")
    fun deleteAll()

}
