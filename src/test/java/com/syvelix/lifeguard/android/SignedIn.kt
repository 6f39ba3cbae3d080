package com.syvelix.lifeguard.android

import android.view.View
import android.widget.EditText
import stubs.host.Phone
import stubs.server.CloudServer

/** The start the job tests share: the app launched from its icon and signed in through its own screens. */
object SignedIn {
    const val EMAIL = "ann@example.com"
    const val PASSWORD = "Secret123"
    const val SERIAL = "dwlg-0001"

    /** A cloud stand-in holding Ann's account and, unless [device] is false, her controller, online. */
    fun server(device: Boolean = true): CloudServer = Phone.boot().apply {
        addAccount(EMAIL, PASSWORD, "Ann", "Lee")
        if (device) addDevice(SERIAL, EMAIL)
    }

    /** Launches the app, signs in on its sign-in screen and waits for [done] (by default the dashboard). */
    fun launch(email: String = EMAIL, password: String = PASSWORD, done: () -> Boolean = { Phone.top is MainActivity }) {
        Phone.launch().findViewById<View>(R.id.txt_walkthrough_signIn).performClick()
        val signIn = Phone.run({ Phone.top is SignInActivity })
        signIn.findViewById<EditText>(R.id.edt_signin_email).setText(email)
        signIn.findViewById<EditText>(R.id.edt_signin_password).setText(password)
        signIn.findViewById<View>(R.id.txt_signin_continue).performClick()
        Phone.run(done)
    }
}
