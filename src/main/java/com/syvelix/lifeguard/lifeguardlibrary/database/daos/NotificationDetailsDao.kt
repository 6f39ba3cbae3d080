/*
 * Room data access for NotificationDetails_Table, where each row is the text of one notification
 * in one language. Every read is synchronous.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.NotificationDetailsEntity

@Dao
interface NotificationDetailsDao {

    @Insert
    fun insert(notification : NotificationDetailsEntity)

    @Update
    fun update(notification : NotificationDetailsEntity)

    @Delete
    fun delete(notification : NotificationDetailsEntity)

    @Query("SELECT * FROM NotificationDetails_Table")
    fun getAll() : List<NotificationDetailsEntity>

    /**
     * Both the notification id and the language must match. When no row exists for that language,
     * the method returns null, and it makes no attempt to find another language.
     */
    @Query("SELECT * FROM NotificationDetails_Table WHERE notificationDetailsEntity_id = :id AND notificationDetailsEntity_lang = :lang LIMIT 1")
    fun findByNotifyId(id: Int, lang: String): NotificationDetailsEntity?

    @Query("DELETE FROM NotificationDetails_Table")
    fun deleteAll()

}
