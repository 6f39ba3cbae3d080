/*
 * Reads Bluetooth LE background scan results delivered as broadcasts and logs them. The companion
 * builds a PendingIntent addressed to this receiver, and onReceive passes each delivered intent to
 * the application's background scanner, which parses it into results or throws BleScanException.
 * Both outcomes are only logged.
 */
package com.syvelix.lifeguard.android

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.polidea.rxandroidble2.exceptions.BleScanException

/**
 * Repeated calls with this request code and the same intent return a matching PendingIntent.
 */
private const val SCAN_REQUEST_CODE = 42

class ScanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Debug.e("OSOSOOS", "DO CSOMKTGJIERNFGIR")
        val backgroundScanner = MyApplication.rxBleClient.backgroundScanner
        try {
            val scanResults = backgroundScanner.onScanResultReceived(intent)
            Debug.e("ScanReceiver", "Scan results received: " + scanResults)
        } catch (e: BleScanException) {
            Debug.e("ScanReceiver", "Failed to scan devices" + e)
        }
    }

    companion object {

        fun newPendingIntent(context: Context): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                SCAN_REQUEST_CODE,
                Intent(context, ScanReceiver::class.java),
                PendingIntent.FLAG_MUTABLE
            )
        }
    }
}
