/*
 * Gson maps the JSON key "success" onto one Boolean result flag.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode

import com.google.gson.annotations.SerializedName

class Emailinvite(
    @SerializedName("success")
    val success : Boolean
)
