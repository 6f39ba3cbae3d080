/*
 * Holds mutable target readings and connection flags; the four readings may be null, while every
 * other field starts at a fixed default.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets

class Targets(
    orp: Int?,
    ph: Double?,
    salinity: Int?,
    temp: Double?
) {
        var cell: Int? = null
        var isVsdPumpConnected: Boolean = false
        var orpConnected = false
        var phConnected = false
        var salinityConnected = false
        var tempConnected = false
        var vsdPumpSpeed = 10
        var boostDuration = 24
        var backwashDuration = 120

    /**
     * The constructor values are copied into mutable properties, so callers can change them after
     * creation.
     */
    var orp = orp
    var ph = ph
    var salinity = salinity
    var temp = temp

}
