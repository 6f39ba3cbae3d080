/*
 * Pairs an id with an SSID string; as a plain class, equality is by identity.
 */
package com.syvelix.lifeguard.android.models

class WifiItem (
        var id: Int,
        var SSID: String
)
