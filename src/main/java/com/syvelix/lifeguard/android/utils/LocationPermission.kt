/*
 * Checks and requests the runtime permissions the app asks for before Bluetooth work:
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT above API 30, coarse location on API 23 to 30. Requests use
 * code 101, and the top-level isLocationPermissionGranted matches that code when results come
 * back.
 */
package com.syvelix.lifeguard.android.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

private const val REQUEST_PERMISSION_COARSE_LOCATION = 101


fun Context.isLocationPermissionGranted() : Boolean {
    // Below API 23 permissions are granted at install, so it returns true without checking; above
    // API 30 both Bluetooth permissions must be granted.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            (
                    if (Build.VERSION.SDK_INT > 30)
                       ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.BLUETOOTH_SCAN
                        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED
                    else
                    ContextCompat.checkSelfPermission(
                            this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED

                    )
}

fun Activity.requestLocationPermission() {
    // The same request code is used for both permission sets, so result handling need not know the
    // API level.
    ActivityCompat.requestPermissions(
        this,
        if (Build.VERSION.SDK_INT > 30)
            arrayOf(Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT)
        else
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
        REQUEST_PERMISSION_COARSE_LOCATION
    )

}

fun isLocationPermissionGranted(requestCode: Int, grantResults: IntArray): Boolean {
    // Only the first result is read, which on API 31+ is BLUETOOTH_SCAN; an empty array, as sent
    // when the request is cancelled, gives false.
    return requestCode == REQUEST_PERMISSION_COARSE_LOCATION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
}
