/*
 * Bundles a push token, a device type and an allow flag into one value.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user

data class UpdateToken(val pushToken: String, val deviceType:String, val allow:Boolean)
