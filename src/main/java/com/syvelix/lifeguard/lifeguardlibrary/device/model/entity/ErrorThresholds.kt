/*
 * Fixed per-measurement numeric thresholds, reached only through the uninstantiable class's
 * companion object.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

abstract class ErrorThresholds private constructor() {
    companion object {
        val PH = 0.3
        val ORP = 300.0
        val SALINITY = 800.0
        val WATER_TEMPERATURE = 15.0
    }
}
