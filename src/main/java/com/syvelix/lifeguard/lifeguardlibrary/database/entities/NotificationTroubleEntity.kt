package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed on the id the database generates, so an error may hold several trouble texts per language.
 * The short constructor sets id 0.
 */
@Entity(tableName = "notifications_trouble")
class NotificationTroubleEntity (
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Int,
    @ColumnInfo(name = "notification_errorId") var notification_errorId: Int,
    @ColumnInfo(name ="notification_language") var notification_language: String,
    @ColumnInfo(name ="notification_trouble") var notification_trouble: String?
){ constructor(errorId: Int, language: String, trouble: String):
        this(0, errorId, language, trouble) }
