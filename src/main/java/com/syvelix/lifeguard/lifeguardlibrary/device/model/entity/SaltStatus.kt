package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity

/**
 * value is the device's saltStatus number.
 */
enum class SaltStatus(val value: Int) {
    NORMAL(0),
    LOW_SALT(1)
}
