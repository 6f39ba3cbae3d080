/*
 * Holds a user id and refresh token as one immutable value pair.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

data class InputAuthUser(
    val userId: Int,
    val refreshToken: String
)
