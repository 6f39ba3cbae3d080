/*
 * Fixed per-measurement display intervals, reached only through the companion of this
 * uninstantiable class.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

abstract class GraphRanges private constructor() {
    companion object {
        val PH = DataRange(6.5, 8.2)
        val ORP = DataRange(500.0, 850.0)
        val SALINITY = DataRange(1000.0, 8000.0)
        val WATER_TEMPERATURE = DataRange(10.0, 40.0)
    }
}
