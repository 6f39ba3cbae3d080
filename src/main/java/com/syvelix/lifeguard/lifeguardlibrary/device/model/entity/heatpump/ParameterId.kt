/*
 * Holds one parameter record from JSON as read-only constructor properties, each mapped by
 * @SerializedName.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class ParameterId(
    @SerializedName(value = "parameterID") val parameterID: String,
    @SerializedName(value = "parameterType") val parameterType: String,
    @SerializedName(value = "parameterName") val parameterName: String,
    @SerializedName(value = "parameterDescription") val parameterDescription: String,
    @SerializedName(value = "parameterValue") val parameterValue: Any,
    @SerializedName(value = "parameterCreationDate") val parameterCreationDate: String,
    @SerializedName(value = "parameterTimestamp") val parameterTimestamp: String,
    @SerializedName(value = "parameterIsActive") val parameterIsActive: Int
)
