package com.syvelix.lifeguard.lifeguardlibrary.utils

import android.app.Application
import android.content.Context

open class LGApplication : Application() {

    /**
     * Subclasses must call super.onCreate, or the companion fields stay uninitialized.
     */
    override fun onCreate() {
        super.onCreate()
        // Initialize the Application context
        Companion.appContext = getApplicationContext()
        Companion.app = this

    }

    companion object {
        /**
         * Keep a global application context variable.
         */
        lateinit var appContext: Context
        /**
         * Both fields are set only in onCreate. Reading them earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var app: Application
    }
}
