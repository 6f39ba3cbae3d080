/*
 * Takes a freshly fetched device, publishes it to ModeFragment's shared device field and mirrors
 * it into the local database through the fragment's view model. A device that is already stored is
 * updated and its modes and schedules are deleted before being inserted again. A new device is
 * inserted along with its modes and schedules. Every success also refreshes the schedule
 * visibility by region and ends by calling loadItems. Errors are only logged.
 */
package com.syvelix.lifeguard.android.view

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import java.util.concurrent.CountDownLatch

class ReloadDeviceCallback(private val lock: CountDownLatch,
                           private val fragment: ModeFragment) : LifeGuardCallback<Device, Throwable> {
    private lateinit var device: Device
    override fun onSuccess(result: Device) {
        // The latch is released first, so a waiting thread may resume before the database writes
        // below are done.
        lock.countDown()
        device = result
        // This is the companion-level field, so the new device is visible through ModeFragment as
        // a whole and not just through this fragment instance.
        ModeFragment.device = result

        if (device != null) {
            fragment.displaySchedule(result.regionSupportsSchedules())

            // The entity is built from the device's own fields. id and serialNumber must be
            // non-null, or the !! operators throw here. The literal 0 is passed at its position
            // instead of a device value.
            val deviceEntity = with(device) {
                DeviceEntity(
                        id!!,
                        serialNumber!!,
                        acidPump,
                        cellOutput,
                        certArn,
                        createdAt,
                        filtrationPump,
                        firmwareVersion,
                        heatPump,
                        orpTarget,
                        phTarget,
                        registered,
                        tempTarget,
                        0,
                        token,
                        isConnected,
                        poolSize,
                        nipperCell,
                        updatedAt,
                        saltStatus,
                        region,
                        vsdDefaultPumpSpeed,
                        isPumpVSD,
                        boostDuration,
                        backwashDuration
                )
            }

            // A stored device is updated and its cached modes and schedules replaced; otherwise it is inserted
            val storedDevice = fragment.viewModel.getDevice(device.serialNumber!!)
            if (storedDevice != null) {
                fragment.viewModel.update(deviceEntity)
                fragment.viewModel.deleteAllPoolMode()
                fragment.viewModel.deleteAllSchedule()
                device.modes.forEach {
                    val poolMode = PoolModeEntity(device.serialNumber!!, it)
                    fragment.viewModel.insert(poolMode)
                }
                val schedules = device.schedules
                Debug.e("------", "schedules 0 : " + schedules.size)
                for (i in schedules.indices) {
                    // Each schedule's id is its position in the list, stored together with the
                    // serial number. For example, three schedules are written with ids 0, 1 and 2.
                    val schedule = ScheduleEntity(i, device.serialNumber!!, schedules[i].days, schedules[i].on, schedules[i].off, schedules[i].speed)
                    fragment.viewModel.insert(schedule)
                }

            } else {
                // For a device not yet stored, nothing is deleted first. The entity, its modes and
                // its schedules are inserted the same way as in the update branch.
                fragment.viewModel.insert(deviceEntity)
                device.modes.forEach {
                    val poolMode = PoolModeEntity(device.serialNumber!!, it)
                    fragment.viewModel.insert(poolMode)
                }
                val schedules = device.schedules
                Debug.e("------", "schedules 1 : " + schedules.size)
                for (i in schedules.indices) {
                    val schedule = ScheduleEntity(i, device.serialNumber!!, schedules[i].days, schedules[i].on, schedules[i].off, schedules[i].speed)
                    fragment.viewModel.insert(schedule)
                }

            }
            fragment.updateModes()
        }
        // Runs on every success, after the cache writes and the mode update.
        fragment.loadItems()
    }

    override fun onComplete() {
        lock.countDown()
        print("complete")

    }

    override fun onError(error: Throwable) {
        lock.countDown()
        // Only the message is logged. Unlike the mode-change callback, no UI state is reset here.
        Debug.e("------", "reload failed : " + error.message)

    }

}
