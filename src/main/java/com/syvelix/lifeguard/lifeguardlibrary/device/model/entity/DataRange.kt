/*
 * Immutable inclusive numeric interval, able to report its width and return a symmetrically
 * widened copy.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

data class DataRange(val lowerBound: Double, val upperBound: Double) {

    fun withinBounds(value: Double): Boolean = upperBound >= value && value >= lowerBound

    val distance: Double
        get() = upperBound - lowerBound

    /**
     * Widens each side by fraction times the width, e.g. (6.8, 8.0) with 0.1 gives (6.68, 8.12); a
     * negative fraction narrows instead.
     */
    fun increaseLimits(fraction: Double): DataRange {
        val difference = fraction * distance
        return DataRange(lowerBound - difference, upperBound + difference)
    }
}
