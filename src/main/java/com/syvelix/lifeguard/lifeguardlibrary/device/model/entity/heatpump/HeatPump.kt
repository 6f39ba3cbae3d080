/*
 * Picks a heat pump Type from a device id string, using only the id's length and whether it
 * contains a dash.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity

class HeatPump {
    enum class Type {
        NONE, NIRVANA, AQUARK
    }


    companion object {
        fun typeFromDeviceEntity(deviceEntity: DeviceEntity) : Type {
            // A null id returns NONE before the `!!` is reached.
            if (deviceEntity.device_heatPump == null ) return Type.NONE

            return typeFromId(deviceEntity.device_heatPump!!)
        }

        /**
         * The first matching branch wins: "aaaa-bbbb-cccc-dd" (17 chars, has a dash) gives
         * NIRVANA, "abc-123" (7 chars) gives AQUARK, "abc123" gives AQUARK, and "abc" or "" gives
         * NONE.
         */
        fun typeFromId(id: String) : Type {

            when {
                id.contains("-") && id.length == 17 -> return Type.NIRVANA
                id.length > 5 -> return Type.AQUARK
                else -> return Type.NONE
            }

        }
    }
}
