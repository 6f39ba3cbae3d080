package com.syvelix.lifeguard.lifeguardlibrary.utils

import android.util.Log

/**
 * The app's logger. Messages may be null; a message without a tag is logged under "Debug".
 */
object Debug {

    fun e(msg: String) = e("Debug", msg)

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }
}
