package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

/**
 * Compared with the device's region number.
 */
enum class Region(val value: Int) {
    EUROPE(1)
}
