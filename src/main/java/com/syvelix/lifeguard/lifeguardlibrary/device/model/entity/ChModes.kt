/*
 * Pairs a list of mode names with one device's serial number.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

data class ChModes (
    val modes: List<String>,
    val serialNumber: String
)
