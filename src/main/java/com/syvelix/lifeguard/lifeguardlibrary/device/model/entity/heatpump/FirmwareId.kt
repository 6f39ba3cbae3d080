/*
 * Maps one firmware record from JSON into read-only constructor properties, one per
 * @SerializedName key.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

/**
 * There is no no-arg constructor, so Gson builds the object without running it, and a key missing
 * from the JSON leaves that field null despite its non-null type.
 */
class FirmwareId(
    @SerializedName(value = "firmwareId") val firmwareId: String,
    @SerializedName(value = "firmwareVersion") val firmwareVersion: String,
    @SerializedName(value = "firmwareLength") val firmwareLength: Int,
    @SerializedName(value = "firmwareDescription") val firmwareDescription: String,
    @SerializedName(value = "firmwareData") val firmwareData: String,
    @SerializedName(value = "firmwareCreationDate") val firmwareCreationDate: String,
    @SerializedName(value = "firmwareTimestamp") val firmwareTimestamp: String,
    @SerializedName(value = "firmwareIsActive") val firmwareIsActive: Int
)
