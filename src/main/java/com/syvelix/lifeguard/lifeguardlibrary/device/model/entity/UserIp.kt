package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The country look-up's reply; only the country code is read.
 */
data class UserIp(
    @SerializedName("countryCode")
    val countryCode: String?
)
