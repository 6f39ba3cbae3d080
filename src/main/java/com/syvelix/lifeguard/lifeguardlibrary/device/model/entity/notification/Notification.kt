/*
 * Gson-mapped notification tied to a device and a user, carrying an error id, a read flag, and
 * value and setpoint kept as strings.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification

import com.google.gson.annotations.SerializedName

/**
 * Only DeviceId and UserId use capitalised JSON keys, so those two serialized names must stay as
 * written for the fields to be filled.
 */
data class Notification(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("errorId")
    val errorId: Int,
    @SerializedName("action")
    val action: String,
    @SerializedName("isRead")
    val isRead: Boolean,
    @SerializedName("value")
    val value: String,
    @SerializedName("setpoint")
    val setpoint: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("DeviceId")
    val deviceId: Int,
    @SerializedName("UserId")
    val userId: String
)
