/*
 * Immutable schedule entry holding a days string, on and off integers, and a speed.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

data class Schedule(
    val days: String,
    val on: Int,
    val off: Int,
    val speed: Int
) {

}
