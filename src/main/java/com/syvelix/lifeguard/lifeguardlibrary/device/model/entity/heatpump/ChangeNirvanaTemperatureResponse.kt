/*
 * Gson maps the reply text here, which stays empty when the JSON has no response key.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class ChangeNirvanaTemperatureResponse {
    @SerializedName("response")
    val response: String = ""
}
