/*
 * Carries a device's acid pump and heat pump flags plus a firmware version string.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.updata

data class Parameters(
    val acidPump: Boolean,
    val firmawareVersion: String,
    val heatPump: Boolean
)
