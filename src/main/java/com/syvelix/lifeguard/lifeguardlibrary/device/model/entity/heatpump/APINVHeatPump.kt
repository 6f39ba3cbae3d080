/*
 * Gathers heat pump state from different sources into one mutable object holding a source type, a
 * mode, a unit flag, a power flag and temperatures kept as text. Callers build it in one of two
 * ways. They can pass explicit values, with the mode as an enum or as text. They can also pass a
 * raw map whose keys come from Nirvana.JsonKeys or Aquark.DPS. Only the two map constructors set
 * type, so objects built from explicit values keep type none.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import java.util.Locale

class APINVHeatPump() {

    var id = ""
    var poolTemp: String = ""
    var spaTemp: String = ""
    var mode: HeatPumpMode = HeatPumpMode.unknown
    var currentTemp = "0"
    var isInC = true
    var type: HeatPumpType = HeatPumpType.none
    var isOn: Boolean = false


    constructor(
        id: String,
        poolTemp: String,
        spaTemp: String,
        isOn: Boolean,
        mode: HeatPumpMode,
        currentTemp: String,
        isInC: Boolean
    ) : this() {
        this.id = id
        this.poolTemp = poolTemp
        this.spaTemp = spaTemp
        this.isOn = isOn
        this.mode = mode
        this.currentTemp = currentTemp
        this.isInC = isInC
    }

    constructor(
        id: String,
        poolTemp: String,
        spaTemp: String,
        isOn: Boolean,
        mode: String,
        currentTemp: String,
        isInC: Boolean
    ) : this() {
        this.id = id
        this.poolTemp = poolTemp
        this.spaTemp = spaTemp
        this.isOn = isOn
        // Case is ignored under Locale.ROOT, so "SPA" gives spa, while any other text, empty
        // included, gives unknown.
        this.mode = when (mode.lowercase(Locale.ROOT)) {
            "pool" -> {
                HeatPumpMode.pool
            }
            "spa" -> {
                HeatPumpMode.spa
            }
            else -> {
                HeatPumpMode.unknown
            }
        }
        this.currentTemp = currentTemp
        this.isInC = isInC
    }

    // nirvana
    constructor(id: String, nirvana: HashMap<String, Any>) : this() {
        this.id = id
        // Unlike the other keys, this one has no fallback, so the map must hold a String here.
        this.poolTemp = nirvana[Nirvana.JsonKeys.POOL_TEMPERATURE.key] as String
        this.spaTemp = nirvana[Nirvana.JsonKeys.SPA_TEMPERATURE.key] as? String ?: "0"
        this.isOn = nirvana[Nirvana.JsonKeys.POWER_POOL.key] as? Boolean ?: false
        // A missing or non-Boolean spa flag falls back to pool, so this constructor never produces
        // unknown.
        this.mode = when (nirvana[Nirvana.JsonKeys.IS_IN_SPA_MODE.key] as? Boolean ?: false) {
            true -> HeatPumpMode.spa
            else -> HeatPumpMode.pool
        }
        this.currentTemp = nirvana[Nirvana.JsonKeys.CURRENT_TEMPERATURE.key] as? String ?: "0"
        this.isInC = nirvana[Nirvana.JsonKeys.IS_IN_CELSIUS.key] as? Boolean ?: true

        // set type to nirvana
        this.type = HeatPumpType.nirvana
    }

    // aquark
    constructor(aquark: HashMap<String, Any>, id: String) : this() {
        this.id = id
        // Pool and spa read the same setpoint key, so both always hold the same text; an Int of 28
        // gives "28", and a missing value gives "0".
        this.poolTemp =
            (aquark[Aquark.DPS.TEMPERATURE_SETPOINT.key] as? Int ?: 0).toString()
        this.spaTemp =
            (aquark[Aquark.DPS.TEMPERATURE_SETPOINT.key] as? Int ?: 0).toString()
        this.mode = HeatPumpMode.pool
        this.currentTemp =
            (aquark[Aquark.DPS.CURRENT_TEMPERATURE.key] as? Int ?: 0).toString()
        this.isOn = aquark[Aquark.DPS.POWER.key] as? Boolean ?: false
        // The map holds a Fahrenheit flag, so it is inverted, and an absent or false value means
        // Celsius.
        this.isInC = !(aquark[Aquark.DPS.IS_IN_FAHRENHEIT.key] as? Boolean ?: false)

        // set type to aquark
        this.type = HeatPumpType.aquark
    }

    enum class HeatPumpMode {
        unknown,
        pool,
        spa
    }

    enum class HeatPumpType {
        nirvana,
        aquark,
        none
    }
}
