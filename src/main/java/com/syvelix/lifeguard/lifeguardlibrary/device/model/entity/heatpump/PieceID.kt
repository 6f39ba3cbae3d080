/*
 * Holds one piece record from JSON as read-only constructor properties. It includes a nested
 * CardID that Gson deserialises in the same pass.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

class PieceID(
    @SerializedName(value = "pieceID") val pieceID: String,
    @SerializedName(value = "pieceName") val pieceName: String,
    @SerializedName(value = "pieceDescription") val pieceDescription: String,
    @SerializedName(value = "pieceAddress") val pieceAddress: Int,
    @SerializedName(value = "pieceSn") val pieceSn: String,
    @SerializedName(value = "pieceCreationDate") val pieceCreationDate: String,
    @SerializedName(value = "pieceTimestamp") val pieceTimestamp: String,
    @SerializedName(value = "pieceIsActive") val pieceIsActive: Int,
    @SerializedName(value = "cardID") val cardID: CardID
)
