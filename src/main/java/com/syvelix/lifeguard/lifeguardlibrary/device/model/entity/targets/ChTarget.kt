/*
 * Bundles a serial number with the Targets settings that belong to it.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets

data class ChTarget(
    val serialNumber: String,
    val targets: Targets
)
