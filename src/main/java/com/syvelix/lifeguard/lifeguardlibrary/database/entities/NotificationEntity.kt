/*
 * Stores one notification as a Room row whose key is supplied by the caller rather than generated,
 * so inserting an id that already exists follows the insert's conflict strategy.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the id, creation time and type are required; the device id, error id, read flag, value,
 * setpoint and update time may be null. The error id links to the details and trouble rows on the
 * same column name.
 */
@Entity(tableName = "notifications")
class NotificationEntity (
    @PrimaryKey
    @ColumnInfo(name = "notification_Id") var notification_Id: Int,
    @ColumnInfo(name = "notification_deviceid") var notification_deviceid: Int?,
    @ColumnInfo(name = "notification_action") var notification_action: String?,
    @ColumnInfo(name = "notification_createdat") var notification_createdat: String,
    @ColumnInfo(name = "notification_errorId")  var notification_errorId: Int?,
    @ColumnInfo(name ="notification_isRead") var notification_isRead: Boolean?,
    @ColumnInfo(name = "notification_type") var notification_type: String,
    @ColumnInfo(name ="notification_value") var notification_value: String?,
    @ColumnInfo(name ="notification_setpoint") var notification_setpoint: String?,
    @ColumnInfo(name ="notification_updatedAt") var notification_updatedAt: String?)
