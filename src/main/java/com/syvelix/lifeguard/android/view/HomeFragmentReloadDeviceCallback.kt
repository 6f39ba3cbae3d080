/*
 * Handles a reloaded device for HomeFragment: it stores the device on the fragment and copies it
 * into the local database through the fragment's LifeguardViewModel. It then refreshes the mode
 * list, the connection alert and the items. Each callback counts down the shared latch first. The
 * database step either updates an existing row, found by serial number, and rebuilds its modes and
 * schedules, or inserts the device with its modes and schedules as new.
 */
package com.syvelix.lifeguard.android.view

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson
import java.util.concurrent.CountDownLatch

class HomeFragmentReloadDeviceCallback(
    private val lock: CountDownLatch,
    private val fragment: HomeFragment
): LifeGuardCallback<Device, Throwable> {

        override fun onSuccess(result: Device) {
            lock.countDown()
            fragment.device = result
            // Demo mode always shows the device as connected and in region 0, and these values are
            // also what gets saved below.
            if(fragment.demoMode){
                fragment.device.isConnected = true
                fragment.device.region = 0
            }

            // A null connection flag counts as disconnected.
            fragment.isDeviceConnected = fragment.device.isConnected ?: false
            Debug.e("--------","---loadItems--device--"+Gson().toJson(fragment.device))
            Debug.e("--------","---loadItems--device-modes-"+Gson().toJson(fragment.device.modes))
            //save Device
            val device = DeviceEntity(
                    fragment.device.id!!,
                    fragment.device.serialNumber!!,
                    fragment.device.acidPump,
                    fragment.device.cellOutput,
                    fragment.device.certArn,
                    fragment.device.createdAt,
                    fragment.device.filtrationPump,
                    fragment.device.firmwareVersion,
                    fragment.device.heatPump,
                    fragment.device.orpTarget,
                    fragment.device.phTarget,
                    fragment.device.registered,
                    fragment.device.tempTarget,
                    0,
                    fragment.device.token,
                    fragment.device.isConnected,
                    fragment.device.poolSize,
                    fragment.device.nipperCell,
                    fragment.device.updatedAt,
                    fragment.device.saltStatus,
                    fragment.device.region,
                    fragment.device.vsdDefaultPumpSpeed,
                    fragment.device.isPumpVSD,
                    fragment.device.boostDuration,
                    fragment.device.backwashDuration
            )
            val model: LifeguardViewModel = fragment.viewModel

            val deviceData = model.getDevice(fragment.device.serialNumber!!)
            // The serial number is the lookup key, so a device seen before is updated rather than
            // inserted twice.
            if (deviceData != null){
                //data updated
                model.update(device)

                //clear device relations data
                model.deleteAllPoolMode()
                model.deleteAllSchedule()

                //update new data
                for(mode in fragment.device.modes){
                    val poolMode = PoolModeEntity(fragment.device.serialNumber!!, mode)
                    model.insert(poolMode)
                }
                val schedule = fragment.device.schedules

                // Schedules are numbered by position: with three schedules they get 0, 1 and 2.
                var i = 0
                for(item in schedule) {

                    val scheduleEntity = ScheduleEntity(
                        i,
                        fragment.device.serialNumber!!,
                        item.days,
                        item.on,
                        item.off,
                        item.speed
                    )
                    model.insert(scheduleEntity)
                    i++
                }
            }else{
                model.insert(device)

                for(mode in fragment.device.modes){
                    val poolMode = PoolModeEntity(fragment.device.serialNumber!!, mode)
                    model.insert(poolMode)
                }
                val schedule = fragment.device.schedules
                var i = 0
                for(item in schedule) {

                    val scheduleEntity = ScheduleEntity(
                        i,
                        fragment.device.serialNumber!!,
                        item.days,
                        item.on,
                        item.off,
                        item.speed
                    )
                    model.insert(scheduleEntity)
                    i++
                }
            }

            //initialize list
            fragment.updateModes(fragment.device.modes, device.device_isconnected ?: false)

            // The first argument is true when the view model returns at least one stored device.
            fragment.updateConnectionAlertStatus(model.getAllDevice().isNotEmpty(), device.device_isconnected ?: false)
            fragment.loadItems()
        }

        override fun onError(error: Throwable) {
            // On error the fragment keeps its previous device and screen, and polling goes on
            // from its status.
            lock.countDown()
            Debug.e("------", "reload failed : " + error.message)
            // loadItems runs on both success and error, so the item list is refreshed even when
            // the reload fails.
            fragment.loadItems()
        }

        override fun onComplete() {
            lock.countDown()
            print("complete")
        }
}
