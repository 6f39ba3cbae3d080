/*
 * Gson-mapped error description keyed by an integer id, with title, subtitle, message, image name,
 * type and an ordered list of troubleshooting steps.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification

import com.google.gson.annotations.SerializedName

/**
 * Kotlin marks every property non-null, but Gson can still leave one null when the JSON lacks its
 * key.
 */
data class ErrorMessage(
    @SerializedName("id")
    val id: Int,
    @SerializedName("imageName")
    val imageName: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("troubleshooting")
    val troubleshooting: List<String>,
    @SerializedName("type")
    val type: String
)
