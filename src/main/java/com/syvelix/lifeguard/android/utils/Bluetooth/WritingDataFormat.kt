package com.syvelix.lifeguard.android.utils.Bluetooth

/**
 * The bytes written to the device: the Wi-Fi name and password as UTF-8 text, the reset as one byte.
 */
object WritingDataFormat {
    fun setSSIDData(ssid: String): ByteArray = ssid.toByteArray(Charsets.UTF_8)

    fun setPasswordData(password: String): ByteArray = password.toByteArray(Charsets.UTF_8)

    fun setResetWifi(): ByteArray = byteArrayOf(1)
}
