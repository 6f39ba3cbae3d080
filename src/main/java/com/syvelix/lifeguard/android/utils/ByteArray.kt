/*
 * Small extensions: hex-encoding of byte arrays and a connected-state check for RxAndroidBle
 * devices.
 */
package com.syvelix.lifeguard.android.utils

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice

/**
 * Masking with 0xff drops sign extension, so byte -1 becomes "FF"; each byte gives two uppercase
 * digits.
 */
fun ByteArray.toHex(): String = joinToString(separator = "") { eachByte -> "%02X".format(eachByte.toInt() and 0xff) }

fun RxBleDevice.isConnected(): Boolean {
    return connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
}
