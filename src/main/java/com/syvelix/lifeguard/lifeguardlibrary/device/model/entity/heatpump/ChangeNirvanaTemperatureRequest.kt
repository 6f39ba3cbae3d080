/*
 * Builds a SetHeating command body for Gson to serialize.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class ChangeNirvanaTemperatureRequest(temperature: Int) {
    @SerializedName("cmdName")
    val cmdName: String = "SetHeating"
    @SerializedName("cmdValue")
    val cmdValue: String  = "mode:POL,spaTemp:$temperature,polTemp:$temperature"
}
