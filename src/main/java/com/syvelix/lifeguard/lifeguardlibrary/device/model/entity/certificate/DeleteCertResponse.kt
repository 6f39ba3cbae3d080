/*
 * Gson maps this reply's one boolean from the JSON key deleted.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate

import com.google.gson.annotations.SerializedName

data class DeleteCertResponse(
    @SerializedName("deleted")
    val deleted: Boolean
)
