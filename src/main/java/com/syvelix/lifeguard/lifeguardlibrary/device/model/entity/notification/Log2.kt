/*
 * Holds a single reading: one date with one orp, ph and salinity value each.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification

import com.google.gson.annotations.SerializedName

data class Log2(
    @SerializedName("date")
    val date: String,
    @SerializedName("orp")
    val orp: Int,
    @SerializedName("ph")
    val ph: Double,
    @SerializedName("salinity")
    val salinity: Int
)
