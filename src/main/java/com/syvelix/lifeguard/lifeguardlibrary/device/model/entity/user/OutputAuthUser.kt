/*
 * Gson maps an auth response's statusCode, both tokens and user; user is a var, so it can be
 * replaced after parsing.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

import com.google.gson.annotations.SerializedName

data class OutputAuthUser(
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("token") val token: String,
    @SerializedName("user") var user: User
)
