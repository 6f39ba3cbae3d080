/*
 * Device record that Gson fills from JSON, with helper methods that derive the schedule capacity,
 * probe connection state and heat pump type from its fields. Gson sets fields by reflection, so
 * the private setters keep other code from writing them without blocking deserialization. Schedule
 * limits and firmware checks come from the DeviceCapabilities defaults, which parse
 * firmwareVersion.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.certificate.Certificate
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.APINVHeatPump
import com.google.gson.annotations.SerializedName

class Device : DeviceCapabilities {

    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("cellOutput")
    var cellOutput: Int? = null
        private set

    @SerializedName("backwashDuration")
    var backwashDuration: Int? = null

    @SerializedName("boostDuration")
    var boostDuration: Int? = null

    @SerializedName("nipperCell")
    var nipperCell: Int? = null
        private set

    @SerializedName("serialNumber")
    var serialNumber: String? = null
        private set

    @SerializedName("token")
    var token: String? = null
        private set

    @SerializedName("brand")
    var brand: Int? = null
        private set

    @SerializedName("tempTarget")
    var tempTarget: Double? = null
        private set


    @SerializedName("heatPump")
    var heatPump: String? = null
        private set
    @SerializedName("schedules")
    val schedules = ArrayList<Schedule>()

    @SerializedName("modes")
    val modes: List<String> = ArrayList()

    @SerializedName("region")
    var region: Int? = null

    @SerializedName("poolSize")
    var poolSize: Int? = null
        private set

    @SerializedName("createdAt")
    var createdAt: String? = null
        private set

    @SerializedName("updatedAt")
    var updatedAt: String? = null
        private set

    @SerializedName("isConnected")
    var isConnected: Boolean? = null

    @SerializedName("io")
    var io: String? = null
        private set

    @SerializedName("phTarget")
    var phTarget: Double? = null
        private set

    @SerializedName("orpTarget")
    var orpTarget: Int? = null
        private set

    @SerializedName("certArn")
    var certArn: String? = null
        private set

    @SerializedName("certData")
    var certData: Certificate? = null
        private set

    @SerializedName("acidPump")
    var acidPump: Boolean? = null
        private set

    @SerializedName("filtrationPump")
    var filtrationPump: Int? = null
        private set

    @SerializedName("nipper")
    var nipper: Int? = null
        private set

    @SerializedName("cellType")
    var cellType: Int? = null
        private set

    @SerializedName("firmwareVersion")
    override var firmwareVersion: String? = null
        private set

    @SerializedName("registered")
    var registered: Boolean? = null
        private set

    @SerializedName("saltStatus")
    var saltStatus: Int? = null

    /**
     * The JSON key differs from the property name; it stays false when the key is absent.
     */
    @SerializedName("isVsdPumpConnected")
    var isPumpVSD: Boolean = false

    /**
     * Stays -1 when the JSON omits vsdPumpSpeed.
     */
    @SerializedName("vsdPumpSpeed")
    var vsdDefaultPumpSpeed: Int = -1

    /**
     * True while the stored schedules are below the firmware limit, e.g. firmware 4.x with 3
     * schedules gives true and with 4 gives false.
     */
    fun canAddExtraSchedule(): Boolean {
        return schedules.size < numberSchedulesAvailable()
    }

    fun regionSupportsSchedules(): Boolean {
        // A missing region counts as unsupported; every known region except Region.EUROPE's value
        // supports schedules.
        val region: Int = region ?: return false
        return region != Region.EUROPE.value
    }

    fun isConnected(type: ProbeType): Boolean {
        // io must be exactly eight characters; each '1' becomes true and any other character
        // false, and any other length yields an empty array.
        val probeConnectionList = io?.takeIf { it.length == 8 }?.toCharArray()
            ?.map { it == '1' }
            ?.toTypedArray()
            ?: emptyArray()

        if (probeConnectionList.size != 8) return false

        // Only positions 4 to 7 are read, e.g. "00001010" gives PH and SALINITY connected, ORP and
        // WATER_TEMP not.
        return when (type) {
            ProbeType.PH -> probeConnectionList[4]
            ProbeType.ORP -> probeConnectionList[5]
            ProbeType.SALINITY -> probeConnectionList[6]
            ProbeType.WATER_TEMP -> probeConnectionList[7]
        }
    }

    fun heatPumpType(): APINVHeatPump.HeatPumpType {
        // heatPump must be non-null, or !! throws; a 17-character code containing "-" is nirvana,
        // another code longer than 5 is aquark, and anything else is none.
        heatPump!!.let { code ->
            return if (code.contains("-") && code.length == 17) {
                APINVHeatPump.HeatPumpType.nirvana
            } else {
                when {
                    code.length > 5 -> APINVHeatPump.HeatPumpType.aquark
                    else -> APINVHeatPump.HeatPumpType.none
                }
            }
        }
    }
}
