/*
 * Carries a list of integer ids in a single object.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.notification

data class NotifyInput(
    val ids: List<Int>
)
