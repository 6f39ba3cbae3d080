/*
 * Gson reads the response's boolean "deleted" field into message.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

import com.google.gson.annotations.SerializedName

data class DeleteUserResponse(
    @SerializedName("deleted")
    val message: Boolean
)
