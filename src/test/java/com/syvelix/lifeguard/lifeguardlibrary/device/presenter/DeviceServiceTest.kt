/*
 * Runs DeviceService's REST jobs and LifeguardViewModel's sync methods against a CloudServer,
 * after pointing API's URLs at it in @Before. Each job reports through a callback on the main
 * looper, so every call goes through outcome: it hands a fresh Outcome to the job, and await idles
 * the looper until the callback has filled in a Result, giving up after 10 seconds. call unwraps a
 * success, and status extracts the HTTP code of a failure. signIn stores the session in
 * ContextManager, which the later authenticated calls depend on; each test then compares the
 * replies with what the server holds.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.presenter

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.AddSchedules
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.ChModes
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Schedule
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.UserDevice
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.APINVHeatPump
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpReq
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.EmailInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.ChTarget
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.targets.Targets
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputAuthUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.Login
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.OutputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.ResetPass
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.UpdateToken
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdRequest
import com.syvelix.lifeguard.lifeguardlibrary.utils.API
import com.syvelix.lifeguard.lifeguardlibrary.utils.ContextManager
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardDeviceCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubs.server.CloudServer

/** The REST jobs of DeviceService and LifeguardViewModel against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceServiceTest {
    /**
     * Started when the test instance is built, so each test method gets its own server; stopServer
     * ends it.
     */
    private val server = CloudServer().start()
    private val serial = "LG-0001"

    @Before
    fun pointAtServer() {
        // Set before each test so that DeviceService sends its requests to this server.
        API.BASE_URL.value = server.baseUrl
        API.GET_IP_URL.value = server.ipUrl
        API.BASE_URL_SDK.value = server.sdkUrl
    }

    @After
    fun stopServer() = server.stop()

    /** Idles the main looper, where DeviceService delivers, until [value] gives a result. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        // Reached when no callback arrived, or when the value stayed null, within 10 seconds.
        throw AssertionError("no result in time")
    }

    /**
     * Holds whichever of success or failure arrives last; onComplete carries nothing and is
     * ignored.
     */
    private class Outcome<T> : LifeGuardCallback<T, Throwable> {
        @Volatile var result: Result<T>? = null
        override fun onSuccess(result: T) { this.result = Result.success(result) }
        override fun onError(error: Throwable) { result = Result.failure(error) }
        override fun onComplete() {}
    }

    /**
     * also(call) passes the Outcome to the job, and await then waits until its result is set.
     */
    private fun <T> outcome(call: (LifeGuardCallback<T, Throwable>) -> Unit): Result<T> =
        Outcome<T>().also(call).let { o -> await { o.result } }

    /**
     * getOrThrow rethrows the service's own exception, so an unexpected failure fails the test
     * with its cause.
     */
    private fun <T> call(call: (LifeGuardCallback<T, Throwable>) -> Unit): T = outcome(call).getOrThrow()

    /**
     * On success exceptionOrNull is null and the cast throws, so status also fails the test when a
     * call it expects to fail succeeds.
     */
    private fun <T> status(call: (LifeGuardCallback<T, Throwable>) -> Unit): Int =
        (outcome(call).exceptionOrNull() as HttpException).code()

    /** Signs in as the app does and keeps the session in ContextManager. */
    private fun signIn(email: String, password: String = "secret1"): OutputCreateUser =
        call<OutputCreateUser> { DeviceService.userLogin(Login(email, password), it) }.also {
            // Later authenticated calls use this session; a renewal or another sign-in replaces
            // it.
            ContextManager.setmToken(it.token).setmRefreshToken(it.refreshToken).setmUserId(it.user.id)
        }

    /**
     * Makes an account that owns the device under serial and signs it in.
     */
    private fun owner(): OutputCreateUser {
        server.addAccount("owner@pool.example", "secret1", "Olive", "Owner")
        server.addDevice(serial, "owner@pool.example")
        return signIn("owner@pool.example")
    }

    private fun viewModel() = LifeguardViewModel(RuntimeEnvironment.getApplication())

    @Test
    fun accounts() {
        // The IP lookup reports the country code AU.
        assertEquals("AU", call { DeviceService.getUserIp(it) }.countryCode)
        val created = call<OutputCreateUser> {
            DeviceService.createUser(InputCreateUser("new@pool.example", "secret1", true, "Nia", "New"), it)
        }
        assertEquals("new@pool.example", server.accounts.single().email)
        // A wrong password is rejected with HTTP 400.
        assertEquals(400, status<OutputCreateUser> { DeviceService.userLogin(Login("new@pool.example", "wrong"), it) })
        val session = signIn("new@pool.example")
        assertEquals(created.user.id, session.user.id)

        val renewed = call { DeviceService.userAuth(InputAuthUser(session.user.id, session.refreshToken), it) }
        // user/auth with the refresh token issues a new token, and the user inside the reply
        // carries the same token.
        assertNotEquals(session.token, renewed.token)
        assertEquals(renewed.token, renewed.user.token)
        // Stores the renewed session so that the next calls use it.
        ContextManager.setmToken(renewed.token).setmRefreshToken(renewed.refreshToken)

        call { DeviceService.updatePushToken(UpdateToken("push-1", "android", true), it) }
        assertEquals("push-1", server.accounts.single().pushToken)

        call { DeviceService.resetUserPwd(PwdRequest("new@pool.example"), it) }
        // The reset request leaves a PIN on the server, read back here.
        val pin = server.resetPin("new@pool.example")!!
        // A PIN with an extra leading "x" is wrong and gives 400; the real PIN sets the new
        // password, which the sign-in below proves.
        assertEquals(400, status { DeviceService.resetUserPassword(ResetPass("new@pool.example", "x$pin", "secret2"), it) })
        call { DeviceService.resetUserPassword(ResetPass("new@pool.example", pin, "secret2"), it) }
        signIn("new@pool.example", "secret2")

        assertTrue(call { DeviceService.deleteUserandData(session.user.id, it) }.message)
        // Deleting the user and data removes the account from the server.
        assertNull(server.account("new@pool.example"))
    }

    @Test
    fun deviceStatusAndTargets() {
        owner()
        val model = viewModel()
        // checkDevice copies the owner's device into the local table; await polls until it
        // appears.
        model.checkDevice()
        assertEquals(serial, await { model.getDevice(serial) }.device_serialNumber)

        // With pH 7.9 the status reports phError ERROR, while ORP 660 reads NORMAL.
        server.device(serial)!!.apply { ph = 7.9; orp = 660; salinity = 2800; temp = 27; flow = 1 }
        val status = call { DeviceService.getDeviceStatus(serial, it) }
        assertEquals("ERROR", status.phError)
        assertEquals("NORMAL", status.orpError)

        // An expired session is renewed by TokenAuthenticator through user/auth, and the call goes through.
        val token = ContextManager.getToken()
        // Expires the session on the server so that the next call first gets an auth failure.
        server.expireToken("owner@pool.example")
        val targets = Targets(700, 7.8, 2800, 29.0).apply { phConnected = true; orpConnected = true; tempConnected = true }
        val changed = call<Device> { DeviceService.deviceChangeTargets(ChTarget(serial, targets), it) }
        // A different token in ContextManager shows that the session was renewed before the change
        // went through.
        assertNotEquals(token, ContextManager.getToken())
        assertEquals(7.8, changed.phTarget!!, 0.0)
        assertEquals(700, changed.orpTarget)
        // With the pH target now 7.8, the same 7.9 reading reports NORMAL.
        assertEquals("NORMAL", call { DeviceService.getDeviceStatus(serial, it) }.phError)
        // salinityConnected was not set in the new targets, so it reads false.
        assertTrue(!call { DeviceService.getDeviceStatus(serial, it) }.salinityConnected)

        // An unknown serial gives 404.
        assertEquals(404, status<Any> { DeviceService.getDeviceStatus("LG-9999", it) })
    }

    @Test
    fun linkNewDeviceUntilOnline() {
        server.addAccount("setup@pool.example", "secret1")
        val me = signIn("setup@pool.example").user
        // The user id is sent as text; the reply is the newly linked device.
        assertEquals("LG-0002", call<Device> { DeviceService.addUserDevice(UserDevice("LG-0002", "${me.id}"), it) }.serialNumber)
        // The first user to link a device becomes its ADMIN.
        assertEquals("ADMIN", server.account("setup@pool.example")!!.privledgelevel)
        // ScanWifiActivity polls device/me until the controller, once on Wi-Fi, is online.
        fun online(): Boolean {
            var online: Boolean? = null
            DeviceService.getDevice(object : LifeGuardDeviceCallback<Device, Throwable> {
                override fun onSuccess(result: Device) { online = result.isConnected }
                // Errors are ignored, so a failing call ends in await's timeout and not in a false
                // result.
                override fun onError(error: Throwable, code: String) {}
                override fun onComplete() {}
            })
            return await { online }
        }
        // Offline until setOnline, then online on the next poll.
        assertEquals(false, online())
        server.setOnline("LG-0002")
        assertEquals(true, online())
    }

    @Test
    fun modesAndSchedules() {
        owner()
        val modes = call<Device> { DeviceService.changeModeDevice(ChModes(listOf("MANUAL", "BOOST"), serial), it) }.modes
        assertEquals(listOf("MANUAL", "BOOST"), modes)
        // Each schedule holds a day mask, start, end and pump speed; the reply must return both
        // unchanged.
        val timers = listOf(Schedule("1111100", 21600, 36000, 60), Schedule("0000011", 28800, 32400, 40))
        assertEquals(timers, call<Device> { DeviceService.addEditSchedules(AddSchedules(timers, serial, "4.0.0"), it) }.schedules)

        val model = viewModel()
        model.checkDevice()
        // The second schedule, speed 40, is read under local id 1, as this assertion expects.
        assertEquals(40, await { model.getSchedule(1) }.schedule_pumpspeed)
        // Compared as a set so that the order in the local table does not matter.
        assertEquals(setOf("MANUAL", "BOOST"), model.getAllPoolMode()!!.map { it.poolMode_mode }.toSet())
    }

    @Test
    fun notificationsErrorTextsAndLogs() {
        owner()
        // Kept for its id and createdAt, which the log and read checks use.
        val low = server.addNotification(serial, 1001, "PH_WARN", "6.9", "7.4")
        server.addNotification(serial, 1002, "LOW_SALT", "2100", "2750")
        server.addErrorText(1001, "en", "pH low", troubleshooting = listOf("Check the acid pump", "Calibrate the probe"))
        server.addErrorText(1002, "en", "Salt low")
        // The log entry shares the notification's createdAt, which is also its local key.
        server.addLog(serial, low.createdAt, 7.1, 640, 2700)

        val model = viewModel()
        // pushNotifications needs an activity and a TextView for the badge.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val badge = TextView(activity)
        model.pushNotifications(serial, badge, activity)
        model.pushDeviceLog(serial)
        assertEquals("pH low", await { model.getNotificationDetails(1001, "en") }.notification_title)
        // takeIf keeps the wait going until both troubleshooting lines are stored.
        assertEquals(2, await { model.getNotificationTrouble(1001, "en").takeIf { it.size == 2 } }.size)
        // The badge shows 2, the count of the two unread notifications.
        assertEquals("2", badge.text.toString())
        assertEquals(640, await { model.getDeviceLogByKey(low.createdAt) }.log_orp)

        model.readNotification(low.id)
        // Waits until the server has the notification marked as read.
        await { low.isRead.takeIf { it } }
    }

    @Test
    fun usersAndInvites() {
        val owner = owner().user
        val code = call { DeviceService.getInviteCode(it) }.code
        // The code goes into the email invite as text, along with a locale.
        assertTrue(call { DeviceService.userEmailInvite(EmailInviteRequest("guest@pool.example", "$code", "en_AU"), it) }.success)
        assertEquals("guest@pool.example", server.invites.single().email)

        server.addAccount("guest@pool.example", "secret1", "Gus", "Guest")
        val guest = signIn("guest@pool.example").user
        // Redeeming the code as the guest attaches the guest to the owner's device.
        assertEquals(serial, call { DeviceService.userRedeemInvite(RedeemInviteRequest("$code"), it) }.serialNumber)

        // Signs back in as the owner, since ContextManager now holds the guest's session.
        signIn("owner@pool.example")
        val users = call { DeviceService.getDeviceUsers(serial, it) }
        // The owner is ADMIN and the guest is USER, in that order.
        assertEquals(listOf("ADMIN", "USER"), users.map { it.privledgelevel })
        assertTrue(call { DeviceService.userChangePrivilege(guest.id, true, it) }.isadmin)
        assertTrue(call { DeviceService.detachUser(guest.id, it) }.message)
        // After detaching, only the owner remains on the device.
        assertEquals(listOf(owner.id), call { DeviceService.getDeviceUsers(serial, it) }.map { it.id })
    }

    @Test
    fun heatPump() {
        owner()
        val mac = "A0-B1-C2-D3-E4-F5"
        // The heat pump with this MAC starts with a pool temperature of 28.
        server.addHeatPump(mac, poolTemp = 28)
        fun pump(): APINVHeatPump {
            var pump: APINVHeatPump? = null
            // The status call takes a plain lambda; its second argument is ignored here.
            DeviceService.nirvanaGetPumpStatus(mac) { p, _ -> pump = p }
            return await { pump }
        }
        assertTrue(pump().isOn)
        // Registers the pump with the MAC as both card id and uid; the device then names it as its
        // heat pump.
        val registered = call { DeviceService.registerHeatPump(ConnectHeatPumpReq().apply { cardId = mac; uid = mac }, it) }
        assertEquals(mac, registered.heatPump)
        assertTrue(call { DeviceService.nirvanaSetTemperature(mac, 31, it) })
        // The pump reports the new temperature as the text "31".
        assertEquals("31", pump().poolTemp)
    }
}
