/*
 * Holds one timer's title, day, integer start and end times, mode and pumpspeed, all mutable.
 */
package com.syvelix.lifeguard.android.models

class TimerItem (
        var id: Int,
        var title: String,
        var day: String,
        var startTime: Int,
        var endTime: Int,
        var mode: String,
        var pumpspeed: Int
)
