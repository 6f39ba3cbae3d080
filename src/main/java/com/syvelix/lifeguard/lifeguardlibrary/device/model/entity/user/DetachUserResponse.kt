/*
 * Gson reads the response's boolean "removed" field into message.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

import com.google.gson.annotations.SerializedName

data class DetachUserResponse(
    @SerializedName("removed")
    val message: Boolean
)
