/*
 * Collects sensor error and warning limits, device name prefixes and ideal levels as companion
 * constants. Two instance methods pick a target value from them.
 */
package com.syvelix.lifeguard.android.utils

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ProbeType
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.SaltStatus

class Pivots {
    companion object {


        val PH_MAX_ERROR = 8.0f
        val ORP_MAX_ERROR = 800.0f
        val TEMP_MAX_ERROR = 40
        val SALT_MAX_ERROR = 4500

        val PH_MAX_WARN_MULTIPLIER = 0.5f
        val ORP_MAX_WARN_MULTIPLIER = 15
        val TEMP_MAX_WARN = 40
        val SALT_MAX_WARN = 3500

        val PH_MIN_ERROR = 7.0
        val ORP_MIN_ERROR = 400.0
        val TEMP_MIN_ERROR = 10
        val SALT_MIN_ERROR = 1200

        val PH_MIN_WARN_MULTIPLIER = -0.5
        val ORP_MIN_WARN_MULTIPLIER = -15
        val TEMP_MIN_WARN = 5
        val SALT_MIN_WARN = 1500


        val DAVEY_BLUETOOTH_NAME = "dwlg-"
        val HENDEN_BLUETOOTH_NAME = "hwqh-"
        val SALT_IDEALLEVEL_NORMAL = 4500
        val SALT_IDEALLEVEL_LOW_SALT = 2250
        val FLOW_IDEALLEVEL = 60
        val ORP_DEFAULT_SETPOINT = 600
        val PH_DEFAULT_SETPOINT = 7.4
        val WATER_TEMP_IDEAL_LEVEL = 25.0

        /**
         * This is a mutable counter in the companion, so one value is shared by every user in the
         * process.
         */
        var Notify_Count = 0



    }

    fun idealSaltForStatus(saltStatus: SaltStatus): Int {
        // Only NORMAL gets 4500; every other status gets 2250.
        return if (saltStatus == SaltStatus.NORMAL) SALT_IDEALLEVEL_NORMAL else SALT_IDEALLEVEL_LOW_SALT
    }

    /**
     * Integer levels are widened to Double so every probe type returns the same type. Salinity
     * always uses the normal 4500 level, not the status-based one above.
     */
    fun defaultSetpointFor(type:ProbeType) : Double = when (type) {
        ProbeType.PH -> PH_DEFAULT_SETPOINT
        ProbeType.ORP -> ORP_DEFAULT_SETPOINT.toDouble()
        ProbeType.SALINITY -> SALT_IDEALLEVEL_NORMAL.toDouble()
        ProbeType.WATER_TEMP -> WATER_TEMP_IDEAL_LEVEL
    }

}
