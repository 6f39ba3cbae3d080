/*
 * Three severity levels, each ranked by sortOrder from NORMAL 0 up to ERROR 2.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

enum class StatusLevel() {
    NORMAL,
    WARNING,
    ERROR;

    val sortOrder: Int
        get() = when (this) {
            NORMAL -> 0
            WARNING -> 1
            ERROR -> 2
        }
}
