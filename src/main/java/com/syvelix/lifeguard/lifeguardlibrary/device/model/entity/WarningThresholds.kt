package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

/**
 * Target thresholds for how far a value can deviate from the set goal
 */
sealed class WarningThresholds {
    /**
     * A deviation equal to these values still counts as NORMAL.
     */
    companion object {
        val PH = 0.2
        val ORP = 15.0
        val SALINITY = 300.0
        val WATER_TEMPERATURE = 6.0
    }
}
