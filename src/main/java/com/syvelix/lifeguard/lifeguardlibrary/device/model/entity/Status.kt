/*
 * Snapshot of one device status that Gson fills from JSON. It holds probe readings, per-probe
 * error strings, connection flags for each probe, and flow.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The salError property is read from the JSON key saltError, so renaming the property keeps the
 * wire format but editing the annotation changes it.
 */
data class Status(
    @SerializedName("cellOutput")
    val cellOutput: Double,
    @SerializedName("orp")
    val orp: Int,
    @SerializedName("ph")
    val ph: Double,
    @SerializedName("temp")
    val temp: Int,
    @SerializedName("salinity")
    val salinity: Int,
    @SerializedName("phError")
    val phError: String,
    @SerializedName("orpError")
    val orpError: String,
    @SerializedName("saltError")
    val salError: String,
    @SerializedName("salinityConnected")
    val salinityConnected: Boolean,
    @SerializedName("phConnected")
    val phConnected: Boolean,
    @SerializedName("tempConnected")
    val tempConnected: Boolean,
    @SerializedName("orpConnected")
    val orpConnected: Boolean,
    @SerializedName("flow")
    val flow: Int
) {

}
