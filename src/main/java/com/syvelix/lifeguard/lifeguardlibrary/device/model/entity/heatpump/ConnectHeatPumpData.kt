/*
 * Holds one heat pump device record as Gson reads it from JSON, with each property mapped to the
 * key in its @SerializedName annotation. Every setter is private, so Kotlin code outside the class
 * can only read the values. Gson writes the backing fields directly by reflection. The nested
 * certData object and the list of Schedules entries are filled in the same pass.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.google.gson.annotations.SerializedName

/**
 * The class has a no-arg constructor, so Gson runs the initializers first, and any key absent from
 * the JSON leaves its property null.
 */
class ConnectHeatPumpData {
    @SerializedName("acidPump")
    var acidPump: String? = null
        private set
    @SerializedName("brand")
    var brand: Int? = null
        private set
    @SerializedName("cellOutput")
    var cellOutput: Int? = null
        private set
    @SerializedName("certArn")
    var certArn: String? = null
        private set
    @SerializedName("certData")
    var certData: CertData? = null
        private set
    @SerializedName("createdAt")
    var createdAt: String? = null
        private set
    @SerializedName("filtrationPump")
    var filtrationPump: String? = null
        private set
    @SerializedName("firmwareVersion")
    var firmwareVersion: String? = null
        private set
    @SerializedName("heatPump")
    var heatPump: String? = null
        private set
    @SerializedName("id")
    var id: Int? = null
        private set
    @SerializedName("io")
    var io: Int? = null
        private set
    /**
     * This is a String, not a Boolean, so the text in the JSON is kept as it stands and callers
     * must compare strings.
     */
    @SerializedName("isConnected")
    var isConnected: String? = null
        private set
    @SerializedName("modes")
    var modes: List<String>? = null
        private set
    @SerializedName("nipperCell")
    var nipperCell: Int? = null
        private set
    @SerializedName("orpTarget")
    var orpTarget: Int? = null
        private set
    /**
     * phTarget is the only Double here, so fractional values survive, while the other targets are
     * Ints.
     */
    @SerializedName("phTarget")
    var phTarget: Double? = null
        private set
    @SerializedName("poolSize")
    var poolSize: Int? = null
        private set
    @SerializedName("registered")
    var registered: String? = null
        private set
    @SerializedName("serialNumber")
    var serialNumber: String? = null
        private set
    @SerializedName("tempTarget")
    var tempTarget: Int? = null
        private set
    @SerializedName("token")
    var token: String? = null
        private set
    @SerializedName("updatedAt")
    var updatedAt: String? = null
        private set
    /**
     * This starts as an empty list, so a missing "schedules" key gives an empty list rather than
     * null, while a present key makes Gson replace the list.
     */
    @SerializedName("schedules")
    val schedules = ArrayList<Schedules>()
}
