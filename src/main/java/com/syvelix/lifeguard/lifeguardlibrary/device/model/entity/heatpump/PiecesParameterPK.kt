/*
 * Holds the pair of parameter and piece id strings that identify one HeatPumpData link.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class PiecesParameterPK {
    @SerializedName("parameterID")
    var parameterID: String? = null
        private set
    @SerializedName("pieceID")
    var pieceID: String? = null
        private set
}
