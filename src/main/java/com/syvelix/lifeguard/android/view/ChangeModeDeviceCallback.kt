/*
 * Handles the result of a mode change for a device. On success it replaces the cached pool modes
 * with the modes the device reports and rebuilds the fragment's switches on the UI thread. On
 * error it only stops the button animation. Each callback counts down the shared latch so that a
 * waiting caller can go on.
 */
package com.syvelix.lifeguard.android.view

import android.widget.ImageView
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson
import java.util.concurrent.CountDownLatch

class ChangeModeDeviceCallback(
    private val lock: CountDownLatch,
    private val fragment: ModeFragment,
    private val imgButton: ImageView,
    private val switchView: ImageView
) : LifeGuardCallback<Device, Throwable> {
    private lateinit var device: Device

    override fun onSuccess(result: Device) {
        // The latch is released before any processing, so a thread waiting on it can resume while
        // the modes are still being written to the cache.
        lock.countDown()
        device = result
        Debug.e("changeModeDevice", "--modes---" + Gson().toJson(device.modes))
        fragment.updateModes(device.modes)
        fragment.viewModel.deleteAllPoolMode()
        var modes = arrayListOf<String>()
        device.modes.forEach {
            modes.add(it)
            val poolMode = PoolModeEntity(device.serialNumber!!, it)
            fragment.viewModel.insert(poolMode)
        }
        // View updates are posted to the UI thread. The switches are rebuilt from the same mode
        // list that was just inserted into the cache.
        fragment.activity?.runOnUiThread {
            fragment?.offlineSwitches()
            fragment?.loadSwitch(modes)
            fragment?.stopAnimate(imgButton, switchView)
        }


    }

    override fun onComplete() {
        lock.countDown()
        print("complete")

    }

    override fun onError(error: Throwable) {
        lock.countDown()
        fragment.stopAnimate(imgButton, switchView)
    }

}
