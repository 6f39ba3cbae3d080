/*
 * Wraps Parameters together with the serial number of the device they describe.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.updata

data class Update(
    val parameters: Parameters,
    val serialNumber: String
)
