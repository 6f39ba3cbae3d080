/*
 * Holds one entry of the "schedules" array as three nullable Ints, and any absent key stays null.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class Schedules {
    @SerializedName("days")
    var days: Int? = null
        private set
    @SerializedName("off")
    var off: Int? = null
        private set
    @SerializedName("on")
    var on: Int? = null
        private set
}
