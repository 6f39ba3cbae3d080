/*
 * Bundles a list of schedules with a device's serial number and firmware version.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

data class AddSchedules (
    val schedules: List<Schedule>,
    val serialNumber: String,
    val firmwareVersion: String
)
