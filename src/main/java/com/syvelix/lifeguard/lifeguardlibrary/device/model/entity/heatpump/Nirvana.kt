/*
 * Lists the JSON key strings used for Nirvana heat pump values, so callers look keys up through
 * each constant's key field.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

class Nirvana {
        enum class JsonKeys(val key: String) {
            POOL_TEMPERATURE("polTemp"),
            SPA_TEMPERATURE("spaTemp"),
            IS_IN_SPA_MODE("PS_FLAG"),
            IS_IN_CELSIUS("FC_FLAG"),
            CURRENT_TEMPERATURE("currentTemp"),
            POWER_POOL("polPower"),
            POWER_SPA("spaPower")
        }
}
