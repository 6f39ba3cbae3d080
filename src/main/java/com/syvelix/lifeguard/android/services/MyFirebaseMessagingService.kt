/*
 * Receives Firebase Cloud Messaging callbacks: each new registration token is logged and saved
 * under the "Token" preference key, and incoming messages go only to the base implementation.
 */
package com.syvelix.lifeguard.android.services

import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Debug.e("newToken",token)
        SharedUtils.setPref("Token", token)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

}
