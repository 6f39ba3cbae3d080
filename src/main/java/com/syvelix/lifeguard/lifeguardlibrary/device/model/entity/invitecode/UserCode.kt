/*
 * Wraps one integer code, which Gson reads from the JSON key "code".
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode

import com.google.gson.annotations.SerializedName

data class UserCode(
    @SerializedName("code")
    val code: Int
)
