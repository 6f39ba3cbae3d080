/*
 * Stores a fetched device status on the fragment and disables the cover/spa switch. It then
 * schedules a device reload for 20 seconds later, which runs only if the fragment is still in mode
 * view. Completion and errors are ignored.
 */
package com.syvelix.lifeguard.android.view

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Status
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson

class LoadItemsCallback(private val fragment: ModeFragment) : LifeGuardCallback<Status, Throwable> {
    private lateinit var status: Status

    override fun onSuccess(result: Status) {
        status = result
        fragment.deviceStatus = status
        Debug.e(
            "--------",
            "loadItems deviceStatus" + Gson().toJson(fragment.deviceStatus)
        )
        fragment.disableCoverSpaSwitch()
        // The isMode check runs when the 20000 ms delay fires, not now. If the fragment has left
        // mode view by then, no reload happens.
        fragment.handler.postDelayed({
            if (fragment.isMode()) {
                fragment.reloadDevice()
            }
        },
        20000)


    }

    override fun onComplete() {
    }
    override fun onError(error: Throwable) {
    }

}
