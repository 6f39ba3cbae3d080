/*
 * Holds one schedule entry: a time kept as text and an integer pump value.
 */
package com.syvelix.lifeguard.android.models

class PumpScheduleItem (
        var id: Int,
        var time: String,
        var pumpVal: Int
)
