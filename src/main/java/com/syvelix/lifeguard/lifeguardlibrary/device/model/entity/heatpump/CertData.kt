/*
 * Gson sets these val fields by reflection despite their null defaults, so any key missing from
 * the JSON leaves its property null.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class CertData {

    @SerializedName("certificateArn")
    val certificateArn: String? = null

    @SerializedName("certificatePem")
    val certificatePem: String? = null

    @SerializedName("RootCA")
    val rootCA: String? = null

    @SerializedName("keyPair")
    val keyPairPair: KeyPair? = null
}
