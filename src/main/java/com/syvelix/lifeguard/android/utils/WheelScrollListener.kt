package com.syvelix.lifeguard.android.utils

/**
 * WheelColumn calls exec on every scroll callback, not only when scrolling ends.
 */
interface WheelScrollListener {
    fun exec()
}
