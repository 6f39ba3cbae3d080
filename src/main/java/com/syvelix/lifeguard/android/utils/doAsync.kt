package com.syvelix.lifeguard.android.utils

import android.os.AsyncTask

/**
 * Runs the block on a background thread once execute() is called.
 */
class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }
}
