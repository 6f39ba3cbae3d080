/*
 * Holds two key strings; with no SerializedName, Gson matches the capitalized property names
 * directly.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate

data class KeyPair(
    val PrivateKey: String,
    val PublicKey: String
)
