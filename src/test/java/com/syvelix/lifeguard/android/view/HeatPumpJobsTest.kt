/*
 * Robolectric tests for pairing a heat pump with the signed-in device and for setting its water
 * temperature. Each test builds the server with SignedIn.server(), launches, then goes Settings,
 * SelectHeatPump, the maker's dialog. Aquark continues through ConnectAquarkWifiActivity, Nirvana
 * through a code dialog. The tests then check the server's device record, the stored Room row and
 * the "aquark" preference. The setpoint tests open the temperature dialog in Probe settings, wait
 * for it to read the pump's setpoint, turn the wheel and wait for the server to hold the new
 * target.
 */
package com.syvelix.lifeguard.android.view

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.ProbSettingActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.SignedIn
import com.syvelix.lifeguard.android.utils.MyWaterTempSetpoint
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.Aquark
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.HeatPump
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.host.Phone

@RunWith(RobolectricTestRunner::class)
class HeatPumpJobsTest {
    /**
     * Registered on the server as a Nirvana pump in connectNirvana and nirvanaSetpoint, and typed
     * as the pairing code.
     */
    private val mac = "AA-BB-CC-DD-EE-FF"

    /**
     * Reified so that is T checks the real type; after the wait it returns the last fragment of
     * that type, so the newest wins when several are stacked.
     */
    private inline fun <reified T : DialogFragment> dialog(): T =
        Phone.run({ Phone.dialogs().any { it is T } }).let { Phone.dialogs().filterIsInstance<T>().last() }

    /**
     * dialog!! throws if the fragment's Dialog has not been created yet, so callers first wait
     * through dialog<T>().
     */
    private fun DialogFragment.click(id: Int) = dialog!!.findViewById<View>(id).performClick()

    /**
     * Waits until the latest toast's text equals text exactly.
     */
    private fun toast(text: String) = Phone.run({ ShadowToast.getTextOfLatestToast() == text })

    /** Settings, the heat-pump row, then the pump's maker in SelectHeatPump. */
    private fun selectHeatPump(maker: Int) {
        Phone.top.findViewById<View>(R.id.img_navigation_setting).performClick()
        // The safe call lets the wait poll before the settings screen has inflated the row.
        Phone.run({ Phone.top.findViewById<View>(R.id.rl_setting_heatpump)?.isShown == true })
        Phone.top.findViewById<View>(R.id.rl_setting_heatpump).performClick()
        dialog<SelectHeatPumpDialogFragment>().click(maker)
    }

    /** An Aquark pump's set-up up to the pairing: Aquark's page, its Wi-Fi form filled in, then Connect now. */
    private fun pairAquark(ssid: String, password: String) {
        selectHeatPump(R.id.rl_aquark)
        dialog<AquarkPumpDialogFragment>().click(R.id.txt_connect_connectnow)
        // The value this wait returns is used as the Wi-Fi activity in the lines below.
        val wifi = Phone.run({ Phone.top is ConnectAquarkWifiActivity })
        wifi.findViewById<EditText>(R.id.edt_wifiName).setText(ssid)
        wifi.findViewById<EditText>(R.id.edt_wifiPassword).setText(password)
        // Connect now on the form opens ConnectAquarkHeatPumpDialogFragment, whose own button
        // starts the pairing; the tests get success with "secret123" and the failure toast with
        // "short".
        wifi.findViewById<View>(R.id.txt_connectt_now).performClick()
        dialog<ConnectAquarkHeatPumpDialogFragment>().click(R.id.txt_connect_connectnow)
    }

    /**
     * The !! fails the test if no device with SignedIn.SERIAL is stored.
     */
    private fun storedDevice() = AppDatabase.getInstance(Phone.app).DeviceDao().findByDeviceSerialNumber(SignedIn.SERIAL)!!

    /** Home, Probe settings, the water temperature's Edit: the dialog once it has read the setpoint. */
    private fun openWaterTemp(): WaterTempHeatSettingDialogFragment {
        // Skipped when Probe settings is already on top, so aquarkSetpoint can call this twice
        // without going back to Home.
        if (Phone.top !is ProbSettingActivity) {
            Phone.top.findViewById<View>(R.id.txt_alert_setting).performClick()
            // Once it shows the stored device's setpoints, it knows the device's heat pump.
            Phone.run({ (Phone.top as? ProbSettingActivity)?.findViewById<TextView>(R.id.txt_probSetting_phSetPointvalue)?.text == "7.4" })
        }
        Phone.top.findViewById<View>(R.id.txt_probSetting_tempEdit).performClick()
        return dialog()
    }

    /**
     * The wheel is taken as the second child of MyWaterTempSetpoint, so this breaks if that view's
     * children change order.
     */
    private fun WaterTempHeatSettingDialogFragment.wheel() =
        (dialog!!.findViewById<MyWaterTempSetpoint>(R.id.rl_watersettingdialog_setpoint).getChildAt(1) as ListView)

    @Test
    fun connectAquark() {
        val server = SignedIn.server()
        SignedIn.launch()
        pairAquark("Pool Wi-Fi", "secret123")
        dialog<ConnectSuccessDialogFragment>().click(R.id.txt_connecteddialog_done)
        // The dashboard again; it reloads the device, which now has the heat pump.
        Phone.run({ Phone.top is MainActivity && storedDevice().device_heatPump != null })
        // The expected pump id is the phone's ANDROID_ID, as the server's device record must hold
        // after an Aquark pairing.
        val pumpId = Settings.Secure.getString(Phone.app.contentResolver, Settings.Secure.ANDROID_ID)
        assertEquals(pumpId, server.device(SignedIn.SERIAL)!!.heatPump)
        assertEquals(HeatPump.Type.AQUARK, HeatPump.typeFromDeviceEntity(storedDevice()))
        assertTrue(SharedUtils.getPref("aquark", false))
    }

    @Test
    fun aquarksWifiPageListsTheScannedNetworks_andItsPairingDialogClosesWhenThePhoneTurns() {
        SignedIn.server()
        SignedIn.launch()
        selectHeatPump(R.id.rl_aquark)
        dialog<AquarkPumpDialogFragment>().click(R.id.txt_connect_connectnow)
        val wifi = Phone.run({ Phone.top is ConnectAquarkWifiActivity })
        // The fields are set directly, with wifiSsid built from the same bytes as SSID so both
        // forms of the name agree.
        val pool = ScanResult().apply { SSID = "Pool Wi-Fi"; wifiSsid = WifiSsid.fromBytes(SSID.toByteArray()); BSSID = "02:00:00:00:00:01" }
        // The shadow WifiManager returns this one network to the page's scan.
        shadowOf(Phone.app.getSystemService(WifiManager::class.java)).setScanResults(listOf(pool))
        wifi.findViewById<View>(R.id.txt_connecttowifi_addnetwork).performClick()
        val list = wifi.findViewById<RecyclerView>(R.id.rv_connecttowifi_main)
        Phone.run({ list.childCount == 1 })
        assertEquals("Pool Wi-Fi", list.getChildAt(0).findViewById<TextView>(R.id.txt_wifirow_wifiname).text)
        list.getChildAt(0).performClick()
        // Tapping a network opens a plain Dialog for the password, so it is fetched as
        // Robolectric's latest dialog, not as a fragment.
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<EditText>(R.id.textPassword).setText("secret123")
        ask.findViewById<View>(R.id.okButton).performClick()
        dialog<ConnectAquarkHeatPumpDialogFragment>()
        Phone.rotate()
        // After the rotation no dialog fragment is restored.
        assertTrue(Phone.dialogs().isEmpty())
    }

    @Test
    fun aquarkPairingFailureShowsItsMessage() {
        val server = SignedIn.server()
        SignedIn.launch()
        pairAquark("Pool Wi-Fi", "short")
        toast("The heat pump did not join Pool Wi-Fi")
        // A failed pairing leaves the server's device with no heat pump and leaves the preference
        // at false.
        assertNull(server.device(SignedIn.SERIAL)!!.heatPump)
        assertFalse(SharedUtils.getPref("aquark", false))
    }

    @Test
    fun connectNirvana() {
        val off = "11-22-33-44-55-66"
        // Both pumps are known to the server; off is registered switched off.
        val server = SignedIn.server().apply { addHeatPump(mac); addHeatPump(off, on = false) }
        SignedIn.launch()
        selectHeatPump(R.id.rl_niravana)
        dialog<NirvanaPumpDialogFragment>().click(R.id.txt_connect_connectnow)
        val connect = dialog<ConnectNVHeatPumpDialogFragment>()
        // A card the host doesn't know, then a pump that is off: each its message, and nothing registered.
        connect.dialog!!.findViewById<EditText>(R.id.edt_code).setText("00-00-00-00-00-00")
        connect.click(R.id.txt_continue)
        toast("Something went wrong, please try again, or contact our support center")
        // The same connect dialog stays open after each failure, so the next code goes into the
        // same field.
        connect.dialog!!.findViewById<EditText>(R.id.edt_code).setText(off)
        connect.click(R.id.txt_continue)
        toast("Something went wrong, please check your pump is connected to the internet")
        assertNull(server.device(SignedIn.SERIAL)!!.heatPump)

        connect.dialog!!.findViewById<EditText>(R.id.edt_code).setText(mac)
        connect.click(R.id.txt_continue)
        dialog<ConnectSuccessDialogFragment>().click(R.id.txt_connecteddialog_done)
        // Waits for the code dialog to close after Done.
        Phone.run({ Phone.dialogs().none { it is ConnectNVHeatPumpDialogFragment } })
        assertEquals(mac, server.device(SignedIn.SERIAL)!!.heatPump)
    }

    @Test
    fun nirvanaSetpoint() {
        // The pump reports 28 and is linked to the device before launch, so no pairing runs.
        val server = SignedIn.server().apply { addHeatPump(mac, poolTemp = 28); device(SignedIn.SERIAL)!!.heatPump = mac }
        SignedIn.launch()
        setTemperature(openWaterTemp(), 28, 30)
        Phone.run({ server.device(SignedIn.SERIAL)!!.tempTarget == 30.0 })
        // The server keeps the pump's setpoint as the string "30" under the key "polTemp".
        assertEquals("30", server.heatPumps[mac]!!["polTemp"])
    }

    @Test
    fun aquarkSetpoint() {
        val server = SignedIn.server()
        SignedIn.launch()
        pairAquark("Pool Wi-Fi", "secret123")
        dialog<ConnectSuccessDialogFragment>().click(R.id.txt_connecteddialog_done)
        Phone.run({ Phone.top is MainActivity && storedDevice().device_heatPump != null })
        // Paired a moment ago, the pump has reported no setpoint yet: the dialog says so and closes.
        openWaterTemp()
        val alert = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
        assertEquals(Phone.app.getString(R.string.heatpump_setpoint_error), alert.findViewById<TextView>(android.R.id.message)!!.text)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.run({ Phone.dialogs().isEmpty() })

        var home: HomeBean? = null
        // The home id comes from the "heatpump_homeid" preference. home!! below needs onSuccess to
        // have run before getHomeDetail returns.
        TuyaHomeSdk.newHomeInstance(SharedUtils.getPref(Phone.app, "heatpump_homeid", 0L)).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) { home = bean }
            override fun onError(errorCode: String, errorMsg: String) {}
        })
        // Then the pump reports its setpoint.
        val pump = home!!.deviceList.single()
        // Writing 28 straight into the device's dps map is what the dialog reads as the reported
        // setpoint when it opens again.
        pump.dps[Aquark.DPS.TEMPERATURE_SETPOINT.key] = 28
        setTemperature(openWaterTemp(), 28, 30)
        Phone.run({ server.device(SignedIn.SERIAL)!!.tempTarget == 30.0 })
        // Saving writes 30 back into the same dps map.
        assertEquals(30, pump.dps[Aquark.DPS.TEMPERATURE_SETPOINT.key])
    }

    /** Waits for the pump's setpoint [current] to be read, picks [new] on the wheel and saves. */
    private fun setTemperature(setting: WaterTempHeatSettingDialogFragment, current: Int, new: Int) {
        // The setpoint view is shown only after the setpoint has been read, so initialSetpoint is
        // checked only after this wait.
        Phone.run({ setting.dialog!!.findViewById<View>(R.id.rl_watersettingdialog_setpoint).isShown })
        assertEquals(current, setting.initialSetpoint)
        // The wheel runs from 15.
        setting.wheel().setSelection(new - 15)
        // With no condition, this lets pending work run so the selection has registered before
        // Save.
        Phone.run()
        setting.click(R.id.txt_watertempsetting_save)
        Phone.run({ Phone.dialogs().isEmpty() })
    }
}
