/*
 * Links one parameter to one piece: Gson fills full ParameterId and PieceID objects together with
 * a PiecesParameterPK that repeats their two id strings. It also fills creation, timestamp and
 * active-flag fields for the link itself, and any absent key stays null.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class HeatPumpData {
    @SerializedName("parameterId")
    var parameterId: ParameterId? = null
        private set
    @SerializedName("pieceID")
    var pieceID: PieceID? = null
        private set
    /**
     * This carries only the two id strings, while parameterId and pieceID above carry the full
     * nested records.
     */
    @SerializedName("piecesParameterPK")
    var piecesParameterPK: PiecesParameterPK? = null
        private set
    @SerializedName("piecesParametersCreationDate")
    var piecesParametersCreationDate: String? = null
        private set
    @SerializedName("piecesParametersIsActive")
    var piecesParametersIsActive: Int? = null
        private set
    @SerializedName("piecesParametersTimestamp")
    var piecesParametersTimestamp: String? = null
        private set
}
