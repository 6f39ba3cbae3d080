/*
 * Holds one device's readings for a date, with orp, ph and salinity as separate lists.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification

data class Log(
    val createdAt: String,
    val date: String,
    val deviceId: Int,
    val deviceSerialNumber: String,
    val id: Int,
    val orp: List<Int>,
    val ph: List<Double>,
    val salinity: List<Int>,
    val updatedAt: String
)
