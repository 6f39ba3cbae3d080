package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key is the id the database generates; the short constructor passes 0 for id. Type, title,
 * image name, message and subtitle may be null.
 */
@Entity(tableName = "notifications_details")
class NotificationDetailsEntity (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Int,
    @ColumnInfo(name = "notification_errorId") var notification_errorId: Int,
    @ColumnInfo(name ="notification_language") var notification_language: String,
    @ColumnInfo(name = "notification_type") var notification_type: String?,
    @ColumnInfo(name ="notification_title") var notification_title: String?,
    @ColumnInfo(name ="notification_imagename") var notification_imagename: String?,
    @ColumnInfo(name ="notification_message") var notification_message: String?,
    @ColumnInfo(name ="notification_subtitle") var notification_subtitle: String?
){ constructor(errorId:Int, language: String, type: String?, title: String?, imagename: String?, message: String?, subtitle: String?):
        this(0, errorId, language, type, title, imagename, message, subtitle) }
