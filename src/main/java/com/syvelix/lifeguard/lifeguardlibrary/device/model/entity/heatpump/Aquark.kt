/*
 * Lists the string keys looked up in an Aquark state map; APINVHeatPump reads only POWER,
 * CURRENT_TEMPERATURE, IS_IN_FAHRENHEIT and TEMPERATURE_SETPOINT.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

class Aquark() {
        enum class DPS(val key: String){
            POWER(key = "1"),
            CURRENT_TEMPERATURE(key = "102"),
            IS_IN_FAHRENHEIT(key = "103"),
            TEMPERATURE_SETPOINT(key = "106"),
            SILENT_MODE(key = "117"),
            FAULT1(key = "115"),
            FAULT2(key = "116")
        }
}
