/*
 * Startup screen that works out where to send the user. onCreate starts a country lookup without
 * waiting for it, then reads a stored user id and refresh token; with both present, refreshToken
 * trades them for new credentials and records them in ContextManager, shared preferences and the
 * local database through the view model. A user with no device gets the Bluetooth connect dialog,
 * while checkDevice fetches the device and copies it, its pool modes and its schedules into the
 * database before opening MainActivity. Failed auth or device calls show a toast and open
 * SignInActivity, with that UI work wrapped in runOnUiThread.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.view.BluetoothConnectDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.DeviceEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.PoolModeEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.ScheduleEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserIp
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputAuthUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.OutputAuthUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.ContextManager
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardDeviceCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.gson.Gson

import java.util.concurrent.CountDownLatch

class SplashActivity : AppCompatActivity() {

    lateinit var txt_davey: TextView
    /**
     * Activity-scoped view model used by both network success paths to write users, devices, pool
     * modes and schedules; it is assigned in setUpView.
     */
    lateinit var viewModel: LifeguardViewModel

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        // Must run before refreshToken, because its success callback reads the lateinit viewModel,
        // which would throw if still unassigned.
        setUpView()
        // Returns at once; the country and schedules preferences are stored whenever the reply
        // arrives, independently of the auth call below.
        getUserIp()
        // The ContextManager value is passed as the default argument for each preference lookup.
        val user_id = SharedUtils.getPref(this, "user_id", ContextManager.getUserId())
        val token = SharedUtils.getPref(this, "refresh_token", ContextManager.getRefreshToken())

        // Needs a positive id and a non-empty token, so a user id of 0 goes straight to sign-in.
        if (user_id > 0 && token != "") {
            refreshToken(user_id, token!!)
        } else {
            Debug.e("SPLASH", "No email ")
            startActivity(Intent(applicationContext, SignInActivity::class.java))
        }
    }

    fun setUpView() {
        // ViewModelProviders.of(this) ties the view model to this activity's lifecycle, so it
        // outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_davey = findViewById(R.id.txt_splash_davey) as TextView
    }

    fun getUserIp() {
        val latch = CountDownLatch(1)
        DeviceService.getUserIp(object : LifeGuardCallback<UserIp, Throwable> {
            override fun onSuccess(result: UserIp) {
                latch.countDown()
                Debug.e("--getUserIp--", "result" + Gson().toJson(result))
                setUserIpData(result)
            }

            override fun onError(error: Throwable) {
                error!!.printStackTrace()
                Debug.e("--getUserIp--", "error" + Gson().toJson(error))
                latch.countDown()
            }

            override fun onComplete() {
                System.out.print("complete")
                latch.countDown()
            }
        })
    }

    /**
     * Lowercases the country code before storing and comparing it, so "AU" becomes "au" and turns
     * schedules on, while "US" becomes "us" and turns them off. A null countryCode throws at the
     * !! call.
     */
    internal fun setUserIpData(result: UserIp) {
        val country = result.countryCode!!.toLowerCase()
        val context: Context = this
        SharedUtils.setUserCountry(context, country)
        // Schedules are only enabled for Australia and New Zealand
        if (country == "au" || country == "nz") {
            SharedUtils.setPref(context, "schedules", true)
        } else {
            SharedUtils.setPref(context, "schedules", false)
        }
    }

    /**
     * Sends the saved user id and refresh token to DeviceService.userAuth. Success continues to
     * either goToWifiPage or checkDevice; failure returns to sign-in.
     */
    fun refreshToken(userId: Int, token: String) {
        val inputAuthUser = InputAuthUser(userId, token)
        DeviceService.userAuth(inputAuthUser, object : LifeGuardCallback<OutputAuthUser, Throwable> {
            override fun onSuccess(result: OutputAuthUser) {

                val user: User = result.user
                // The new tokens and user id go into ContextManager first, then into preferences
                // below, so both later reads and the next launch see the refreshed values.
                ContextManager.setmRefreshToken(result.refreshToken)
                ContextManager.setmToken(result.token)
                ContextManager.setmUserId(user.id)

                // Arguments are positional and must follow the UsersEntity constructor order; the
                // final one is the fresh access token from result, not a field of user.
                val userEntity = UsersEntity(
                        user.id,
                        user.firstname,
                        user.lastname,
                        user.email,
                        user.userId,
                        user.password,
                        user.country,
                        user.city,
                        user.language,
                        user.deviceId,
                        user.createdAt,
                        user.updatedAt,
                        user.updatesok,
                        user.allowsnotifications,
                        user.isInvited,
                        user.isadmin,
                        user.isdisabled,
                        user.islifeguard,
                        user.lifedevicetargets,
                        user.lifepoolmode,
                        user.lifeshedules,
                        user.marketingmaterialok,
                        user.notifications,
                        user.organisationid,
                        user.privledgelevel,
                        user.pushToken,
                        user.refreshToken,
                        result.token
                )

                SharedUtils.setPref(this@SplashActivity, "auth_token", result.token)
                SharedUtils.setPref(this@SplashActivity, "refresh_token", result.refreshToken)
                SharedUtils.setPref(this@SplashActivity, "user_id", user.id)
                // Writes the refreshed user with update, not insert.
                viewModel.update(userEntity)
                // A deviceId of 0 means no device is linked to this user, so setup is offered
                // instead of loading a device.
                if (user.deviceId == 0) {
                    goToWifiPage()
                } else {
                    checkDevice()
                }
            }

            override fun onError(error: Throwable) {
                Debug.e("SPLASH", "SPLASH ERROR" + error?.localizedMessage)
                runOnUiThread {
                    Toast.makeText(this@SplashActivity, getString(R.string.Something_went_wrong_signin_again), Toast.LENGTH_LONG).show()
                    startActivity(Intent(applicationContext, SignInActivity::class.java))
                }
            }

            // Nothing to do here, because onSuccess and onError already handle navigation.
            override fun onComplete() {}
        })
    }

    /**
     * Shows a toast and the Bluetooth connect dialog over the splash screen under the tag
     * "ConnectDialog"; the splash activity stays open below it.
     */
    fun goToWifiPage() {
        runOnUiThread {
            Toast.makeText(this@SplashActivity, getString(R.string.You_need_to_setup_deivce), Toast.LENGTH_LONG).show()
            val fm = this@SplashActivity.supportFragmentManager

            val bluetoothPopup = BluetoothConnectDialogFragment()
            bluetoothPopup.show(fm, "ConnectDialog")
        }
    }

    /**
     * Fetches the user's device and mirrors it into the database, replacing stored modes and
     * schedules when its serial number is already known, then opens MainActivity.
     */
    fun checkDevice() {
        val latch = CountDownLatch(1)
        lateinit var device: Device
        DeviceService.getDevice(object : LifeGuardDeviceCallback<Device, Throwable> {
            override fun onSuccess(result: Device) {
                latch.countDown()
                device = result
                // id and serialNumber are forced non-null with !!, so a device missing either
                // throws inside this callback.
                val deviceEntity = DeviceEntity(
                        device.id!!,
                        device.serialNumber!!,
                        device.acidPump,
                        device.cellOutput,
                        device.certArn,
                        device.createdAt,
                        device.filtrationPump,
                        device.firmwareVersion,
                        device.heatPump,
                        device.orpTarget,
                        device.phTarget,
                        device.registered,
                        device.tempTarget,
                        0,
                        device.token,
                        device.isConnected,
                        device.poolSize,
                        device.nipperCell,
                        device.updatedAt,
                        device.saltStatus,
                        device.region,
                        device.vsdDefaultPumpSpeed,
                        device.isPumpVSD,
                        device.boostDuration,
                        device.backwashDuration
                )

                val model = viewModel
                // The serial number decides between refresh and first insert. For a known device
                // the row is updated and all stored pool modes and schedules are cleared before
                // the current lists are inserted, so entries removed on the server do not linger.
                if (model.getDevice(device.serialNumber!!) != null) {
                    model.update(deviceEntity)
                    model.deleteAllPoolMode()
                    model.deleteAllSchedule()
                    for (i in device.modes.indices) {
                        model.insert(PoolModeEntity(device.serialNumber!!, device.modes[i]))
                    }
                    for (i in device.schedules.indices) {
                        // The list index becomes the first argument, so a device with two
                        // schedules yields ScheduleEntity rows numbered 0 and 1.
                        model.insert(ScheduleEntity(
                                i,
                                device.serialNumber!!,
                                device.schedules[i].days,
                                device.schedules[i].on,
                                device.schedules[i].off,
                                device.schedules[i].speed
                        ))
                    }
                } else {
                    // First sighting of this serial number: the device is inserted, and with no
                    // earlier rows for it nothing is deleted.
                    model.insert(deviceEntity)
                    for (i in device.modes.indices) {
                        model.insert(PoolModeEntity(device.serialNumber!!, device.modes[i]))
                    }
                    for (i in device.schedules.indices) {
                        model.insert(ScheduleEntity(
                                i,
                                device.serialNumber!!,
                                device.schedules[i].days,
                                device.schedules[i].on,
                                device.schedules[i].off,
                                device.schedules[i].speed
                        ))
                    }
                }

                // Saves the active serial number in preferences under "SerialNumber".
                SharedUtils.setPref(this@SplashActivity, "SerialNumber", device.serialNumber!!)
                // finishAffinity closes this activity and the ones below it in the task, so
                // pressing back from MainActivity does not return to the splash or sign-in
                // screens.
                finishAffinity()
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
            }

            // The extra code string from LifeGuardDeviceCallback is only logged; every device
            // error leads back to sign-in.
            override fun onError(error: Throwable, code: String) {
                latch.countDown()
                Debug.e("SPLASH", "code$code")
                Debug.e("SPLASH", "device" + error?.localizedMessage)
                runOnUiThread {
                    Toast.makeText(this@SplashActivity, getString(R.string.Something_went_wrong_signin_again), Toast.LENGTH_LONG).show()
                    startActivity(Intent(this@SplashActivity, SignInActivity::class.java))
                }
            }

            override fun onComplete() {
                latch.countDown()
                // Marks the device load as finished in the shared companion flag.
                deviceLoad = "ok"
            }
        })
    }

    /**
     * Process-wide mutable flags that any code can read through SplashActivity. deviceLoad starts
     * empty and changes only in checkDevice's onComplete; the other three start as "ok" and are
     * never changed in this class.
     */
    companion object {
        var deviceLoad = ""
        var devicelogLoad = "ok"
        var notificationLoad = "ok"
        var notificationDetailsLoad = "ok"
    }
}
