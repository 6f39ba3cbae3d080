/*
 * Gson maps a card's network, account and status record here, with each JSON key equal to its
 * property name. The port and the active flag arrive as Int, dates and timestamps stay raw
 * strings, and firmwareId nests a FirmwareId object.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class CardID(

    @SerializedName("cardId")
    val cardId: String,
    @SerializedName("cardSnWifi")
    val cardSnWifi: String,
    @SerializedName("cardIP")
    val cardIP: String,
    @SerializedName("cardPort")
    val cardPort: Int,
    @SerializedName("cardPassword")
    val cardPassword: String,
    @SerializedName("cardLastConnect")
    val cardLastConnect: String,
    @SerializedName("cardStatus")
    val cardStatus: String,
    @SerializedName("cardCreationDate")
    val cardCreationDate: String,
    @SerializedName("cardTimestamp")
    val cardTimestamp: String,
    @SerializedName("cardIsActive")
    val cardIsActive: Int,
    @SerializedName("firmwareId")
    val firmwareId: FirmwareId
)
