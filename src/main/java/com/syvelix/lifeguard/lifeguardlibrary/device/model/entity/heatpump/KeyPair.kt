/*
 * Maps the capitalised JSON keys "PrivateKey" and "PublicKey" onto read-only String properties.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class KeyPair {
    @SerializedName("PrivateKey")
    var privateKey: String? = null
        private set
    @SerializedName("PublicKey")
    var publicKey: String? = null
        private set
}
