package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed on error id and language, so there is one trouble text per error and language. The short
 * constructor sets id 0.
 */
@Entity(primaryKeys = ["notification_errorId", "notification_language"], tableName = "notifications_trouble")
class NotificationTroubleEntity (
    @PrimaryKey
    @ColumnInfo(name = "id") var id: Int,
    @ColumnInfo(name = "notification_errorId") var notification_errorId: Int,
    @ColumnInfo(name ="notification_language") var notification_language: String,
    @ColumnInfo(name ="notification_trouble") var notification_trouble: String?
){ constructor(errorId: Int, language: String, trouble: String):
        this(0, errorId, language, trouble) }
