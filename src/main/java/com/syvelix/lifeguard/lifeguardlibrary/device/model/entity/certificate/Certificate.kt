/*
 * Gson maps the JSON certificate record onto these properties; the root CA key is capitalized as
 * "RootCA", unlike the others.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate

import com.google.gson.annotations.SerializedName

data class Certificate(
    @SerializedName("RootCA")
    val rootCA: String,
    @SerializedName("certificateArn")
    val certificateArn: String,
    @SerializedName("certificatePem")
    val certificatePem: String,
    @SerializedName("keyPair")
    val keyPair: KeyPair
)
