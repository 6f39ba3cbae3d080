/*
 * Handles the result of a pool mode change for HomeFragment, and each outcome counts down the
 * shared latch. On success it stores the returned device on the fragment and redraws its modes
 * with the connection flag given at construction. Both success and error stop the animation on the
 * two images.
 */
package com.syvelix.lifeguard.android.view

import android.widget.ImageView
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson
import java.util.concurrent.CountDownLatch

class HomeFragmentChangeModeCallback(
    private val lock: CountDownLatch,
    private val fragment: HomeFragment,
    private val imgButton: ImageView,
    private val switchView: ImageView,
    private val deviceIsConnected: Boolean
): LifeGuardCallback<Device, Throwable> {

        override fun onSuccess(result: Device) {
            lock.countDown()
            fragment.device = result
            Debug.e("changeModeDevice","---onSuccess---"+ Gson().toJson(fragment.device?.modes))

            // Modes are redrawn only when the returned device has a non-null mode list.
            fragment.device?.modes?.let { fragment.updateModes(it, deviceIsConnected) }
            fragment.stopAnimate(imgButton,switchView)
        }

        override fun onError(error: Throwable) {
            lock.countDown()
            Debug.e("HOME", error?.localizedMessage)
            // stopAnimate is posted to the UI thread here; nothing runs if the fragment is
            // detached.
            fragment.getActivity()?.runOnUiThread(Runnable {
                fragment.stopAnimate(imgButton,switchView)

            })
        }

        override fun onComplete() {
            lock.countDown()
            print("complete")
        }
}
