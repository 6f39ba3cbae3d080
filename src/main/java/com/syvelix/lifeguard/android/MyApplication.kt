package com.syvelix.lifeguard.android

import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.utils.LGApplication
import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleException
import com.tuya.smart.home.sdk.TuyaHomeSdk
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class MyApplication : LGApplication() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before any activity starts. Reading rxBleClient before this line throws,
        // because the property is lateinit.
        rxBleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(LogOptions.Builder()
                .setLogLevel(LogConstants.INFO)
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(true)
                .build())
        // A link that drops while RxAndroidBle tears a connection down (the controller restarts after a
        // reset) can reach RxJava's global handler after its subscriber has gone; RxJava would end the app
        // with it. Any other error still does.
        RxJavaPlugins.setErrorHandler { if (it !is UndeliverableException || it.cause !is BleException) throw it }
        AppDatabase.init(this)

        TuyaHomeSdk.init(this);
        TuyaHomeSdk.setDebugMode(true);

    }

    companion object {

        /**
         * The setter is private, so only this class assigns the shared client.
         */
        lateinit var rxBleClient: RxBleClient
            private set
    }

}
