/*
 * Tells whether the active connection is Wi-Fi by asking the system connectivity service.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * True when the active network is Wi-Fi.
     */
    fun isWifi(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call yields null, which never equals TYPE_WIFI, so the
        // result is false.
        return connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }
}
