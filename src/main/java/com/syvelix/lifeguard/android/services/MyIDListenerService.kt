/*
 * On an instance ID token refresh, fetches a GCM token, saves it under the "Token" preference key,
 * and logs either that token or the failure text.
 */
package com.syvelix.lifeguard.android.services

import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.android.gms.iid.InstanceID
import com.google.android.gms.iid.InstanceIDListenerService
import java.io.IOException

class MyIDListenerService : InstanceIDListenerService() {

    override fun onTokenRefresh() {
        val iid = InstanceID.getInstance(this)
        var token = ""
        try {
            token = iid.getToken("YOUR_GCM_SENDER_ID", "GCM", null)
            SharedUtils.setPref("Token", token)
        } catch (e: IOException) {
            // On IOException the stored preference keeps its earlier value; only the log line
            // carries the error.
            token = "Failed" + e
        }

        Debug.i("MyIDListenerService",  "Token refreshed: $token")
    }
}
