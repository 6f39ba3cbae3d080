/*
 * Fixed per-measurement intervals held in a companion object; the private constructor keeps the
 * class from being instantiated.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

abstract class ErrorRanges private constructor() {
    companion object {
        val PH = DataRange(6.8, 8.0)
        val ORP = DataRange(535.0, 800.0)
        val SALINITY_NORMAL = DataRange(2500.0, 3000.0)
        val SALINITY_LOW_SALT = DataRange(1200.0, 1500.0)
        val WATER_TEMPERATURE = DataRange(10.0, 40.0)
    }
}
