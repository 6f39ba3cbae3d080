/*
 * Gson maps a create-user response's two tokens and User; unlike OutputAuthUser, it has no
 * statusCode and user is read-only.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

import com.google.gson.annotations.SerializedName

data class OutputCreateUser(
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("token") val token: String,
    @SerializedName("user") val user: User
)
