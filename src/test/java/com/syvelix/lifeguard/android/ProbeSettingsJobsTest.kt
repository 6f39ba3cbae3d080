/*
 * Drives the probe settings screen and the Settings tab through their edit dialogs on a
 * Robolectric host. Each test checks that a picked value reaches the server's controller record,
 * the app's device table and the screen again. Each test uses the server built in start(), signs
 * in through SignedIn, then opens screens with probeSettings or settings and dialogs with shown.
 * shown also removes the wheels' pending self-scroll before any wheel is turned. turn selects a
 * wheel column and then lets the looper run, so the value arrives through the wheel's own scroll
 * callback. Results are read from three places: controller, stored() and the screen's views.
 */
package com.syvelix.lifeguard.android

import android.app.Activity
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.syvelix.lifeguard.android.utils.WheelColumn
import com.syvelix.lifeguard.android.view.AboutORPDialogFragment
import com.syvelix.lifeguard.android.view.AboutPhDialogFragment
import com.syvelix.lifeguard.android.view.BackwashSettingDialogFragment
import com.syvelix.lifeguard.android.view.BoostSettingDialogFragment
import com.syvelix.lifeguard.android.view.ChlorinationSetDialogFragment
import com.syvelix.lifeguard.android.view.ORPSettingDialogFragment
import com.syvelix.lifeguard.android.view.PhSettingDialogFragment
import com.syvelix.lifeguard.android.view.SettingFragment
import com.syvelix.lifeguard.android.view.VsdDefaultSettingDialogFragment
import com.syvelix.lifeguard.android.view.WaterTempHeatSettingDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Phone
import stubs.server.CloudServer

/** The probe settings screen (the water temperature without a heat pump), the equipment settings, and their dialogs. */
@RunWith(RobolectricTestRunner::class)
class ProbeSettingsJobsTest {
    /**
     * Rebuilt by start() before every test; controller and each call that adds accounts or devices
     * read it.
     */
    private lateinit var server: CloudServer
    /**
     * Looked up again on every use, so changes made before or after launch act on the server's
     * current record; the !! fails the test if the serial is not registered.
     */
    private val controller get() = server.device(SignedIn.SERIAL)!!

    /** Ann's controller with water flowing: pH 0.5 over its target, ORP 20 mV over, salinity on target. */
    @Before
    fun start() {
        server = SignedIn.server()
        // These values are on the server before the app launches, so the first status the app
        // loads already carries them; flow = 1 is also what probeSettingsLoaded and settings wait
        // for.
        controller.apply { flow = 1; ph = 7.9; orp = 670; salinity = 2750; temp = 26 }
    }

    /** Taps "Probe settings" on Home; see [probeSettingsLoaded]. */
    private fun probeSettings(): ProbSettingActivity {
        // Phone.top must be the dashboard showing Home, since tap asserts the row is shown before
        // clicking it.
        Phone.top.tap(R.id.txt_alert_setting)
        return probeSettingsLoaded()
    }

    /** Waits for the probe settings screen to show the controller's status and the stored device. */
    private fun probeSettingsLoaded() =
        Phone.run({ (Phone.top as? ProbSettingActivity)?.let { it.status.flow == 1 && it.heatpumpSetpoint != "" } == true }) as ProbSettingActivity

    /** Taps the Settings tab and waits for it to hold the controller's status. */
    private fun settings(): SettingFragment {
        Phone.top.tap(R.id.img_navigation_setting)
        // Searched again on each call, because the tab can be replaced; singleOrNull yields null
        // both when no SettingFragment is attached and when more than one is.
        fun tab() = (Phone.top as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SettingFragment>().singleOrNull()
        // The tab is fetched again after the wait rather than kept from inside it, and the !!
        // fails if it went away in between.
        return Phone.run({ tab()?.status?.flow == 1 }).let { tab()!! }
    }

    /**
     * Reified so the is-check can test the dialog type. single() fails when two dialogs of type T
     * are open, so with T = DialogFragment exactly one dialog of any kind must be showing.
     */
    private inline fun <reified T : DialogFragment> shown(): T = Phone.run({ Phone.dialogs().any { it is T } }).let {
        // Runs before the dialog is handed back, so any wheel the caller turns is not turned back
        // to its stored value afterwards.
        holdWheels()
        Phone.dialogs().filterIsInstance<T>().single()
    }

    /**
     * A wheel turns itself to the stored value 100 ms after it opens (WheelColumn.setVal). Under the host that smooth
     * scroll never settles and the app never idles, so the test turns the wheel in its place.
     */
    private fun holdWheels() = generateSequence(field<MessageQueue>("mMessages").get(Looper.getMainLooper().queue) as Message?) {
        field<Message>("next").get(it) as Message?
    }.filter { it.callback?.javaClass?.name?.startsWith(WheelColumn::class.java.name) == true }.toList()
        .forEach { it.target.removeCallbacks(it.callback) }

    /**
     * getDeclaredField finds only fields declared on T itself, not inherited ones; isAccessible
     * lets private fields such as mMessages be read.
     */
    private inline fun <reified T> field(name: String) = T::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Asserting isShown first makes a hidden or collapsed control fail the test instead of being
     * clicked anyway.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).let { assertTrue(it.isShown); it.performClick() }
    private fun Activity.tap(id: Int) = window.decorView.tap(id)
    /**
     * requireView throws if the dialog's view has not been created.
     */
    private fun DialogFragment.tap(id: Int) = requireView().tap(id)

    /** Turns a setpoint wheel until [item] stands in its middle row; the wheel's scroll callback reads it. */
    private fun DialogFragment.turn(wheel: Int, item: String) {
        val setpoint = requireView().findViewById<ViewGroup>(wheel)
        // first{} takes the first column holding item, so the item must be unique across columns;
        // the ORP test turns "7" and then "00", each found in its own column, to reach 700.
        val list = (0 until setpoint.childCount).map { setpoint.getChildAt(it) }.filterIsInstance<WheelColumn>().first { item in it.myitems }
        // Selecting the index scrolls the list; the value is taken only when the wheel's scroll
        // callback runs during Phone.run() below.
        list.setSelection(list.myitems.indexOf(item))
        Phone.run()
    }

    /**
     * Reads the row the app saved under the controller's serial; the !! fails while the app has
     * not stored it.
     */
    private fun stored() = AppDatabase.getInstance(Phone.app).DeviceDao().findByDeviceSerialNumber(SignedIn.SERIAL)!!

    private fun ProbSettingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId is the resource the shadowed drawable was loaded from, so colours and icons
     * are compared as resource ids.
     */
    private fun ProbSettingActivity.background(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId
    private fun ProbSettingActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * The text the screen shows for a probe that is not reporting.
     */
    private fun ProbSettingActivity.noProbe() = getString(R.string.noprob)

    @Test
    fun probeSettingsShowEachReadingColouredByItsStatus() {
        // Set before launch so the first status the app loads already has this io.
        controller.io = "00001110"
        SignedIn.launch()
        with(probeSettings()) {
            assertEquals(listOf("7.9", "670", "2750", "50.0"), listOf(R.id.txt_probSetting_phvalue, R.id.txt_probSetting_orpvalue,
                R.id.txt_probSetting_salinityvalue, R.id.txt_probSetting_celloutputvalue).map { text(it) })
            // With targets of 7.4 and 650, pH 7.9 (0.5 over) shows red and ORP 670 (20 over) shows
            // orange, while salinity and temperature get the gray and black shapes.
            assertEquals(listOf(R.drawable.shapeprobred, R.drawable.shapeproborange, R.drawable.shapeprobgray, R.drawable.shapeprobblack),
                listOf(R.id.rl_probsetting_ph, R.id.rl_probsetting_orp, R.id.rl_probsetting_salinity, R.id.rl_probsetting_watertemp).map { background(it) })
            assertEquals(listOf(R.drawable.ph_high, R.drawable.orp_low, R.drawable.salinity, R.drawable.temp_off),
                listOf(R.id.img_probSetting_ph, R.id.img_probSetting_orp, R.id.img_probSetting_salinity, R.id.img_probSetting_temp).map { icon(it) })
            assertEquals(noProbe(), text(R.id.txt_probSetting_tempStatus))
            // The setpoints come from the stored targets, not from the readings.
            assertEquals("7.4", text(R.id.txt_probSetting_phSetPointvalue))
            assertEquals("650", text(R.id.txt_probSetting_orpsetpointvalue))
            listOf(R.id.txt_probSetting_phEdit, R.id.txt_probSetting_orpEdit, R.id.txt_probSetting_tempEdit)
                .forEach { assertEquals(View.VISIBLE, findViewById<View>(it).visibility) }
            // An ORP probe reports, so the cell output follows it and can't be set by hand.
            assertFalse(findViewById<View>(R.id.rl_orpcellpoint).isEnabled)
        }
    }

    @Test
    fun aViewerSeesTheReadingsButNoEditControls() {
        // A second account is linked to the same serial after the owner's; the test treats it as a
        // viewer.
        server.addAccount("bob@example.com", SignedIn.PASSWORD)
        server.addDevice(SignedIn.SERIAL, "bob@example.com")
        SignedIn.launch("bob@example.com")
        with(probeSettings()) {
            assertEquals("7.9", text(R.id.txt_probSetting_phvalue))
            // assertNotEquals passes whether a control is GONE or INVISIBLE.
            listOf(R.id.txt_probSetting_phEdit, R.id.txt_probSetting_orpEdit, R.id.txt_probSetting_salinityEdit, R.id.txt_probSetting_tempEdit)
                .forEach { assertNotEquals(View.VISIBLE, findViewById<View>(it).visibility) }
        }
    }

    @Test
    fun aViewerGetsNoTemperatureEditForAHeatPump() {
        // The heat pump is registered and linked before launch, so it is already in place when the
        // screen first loads.
        server.addHeatPump("AA-BB-CC-DD-EE-FF", poolTemp = 28)
        controller.heatPump = "AA-BB-CC-DD-EE-FF"
        server.addAccount("bob@example.com", SignedIn.PASSWORD)
        server.addDevice(SignedIn.SERIAL, "bob@example.com")
        SignedIn.launch("bob@example.com")
        assertNotEquals(View.VISIBLE, probeSettings().findViewById<View>(R.id.txt_probSetting_tempEdit).visibility)
    }

    @Test
    fun phTargetAndProbeReachTheControllerAndComeBack() {
        SignedIn.launch()
        val screen = probeSettings()
        screen.tap(R.id.txt_probSetting_phEdit)
        val dialog = shown<PhSettingDialogFragment>()
        // The help dialog opens on top of the pH dialog and is closed through its bar; the later
        // wait needs no dialogs at all.
        dialog.tap(R.id.img_phsettingdialog_help)
        shown<AboutPhDialogFragment>().tap(R.id.img_aboutphdialig_bar)
        // Only the column holding "2" turns; with the integer part left at 7, the target goes from
        // 7.4 to 7.2.
        dialog.turn(R.id.rl_phsettingdialog_setpoint, "2")
        // Choosing no is why phConnected turns false and the status shows the no-probe text after
        // the save.
        dialog.tap(R.id.txt_phsettingdialog_no)
        dialog.tap(R.id.txt_phsetting_save)
        // All three conditions are waited for together, since the closed dialog, the reloaded
        // status and the saved row each arrive on their own.
        Phone.run({ Phone.dialogs().isEmpty() && !screen.status.phConnected && stored().device_phTarget == 7.2 })
        assertEquals(7.2, controller.phTarget, 0.0)
        // The probe choice reaches the controller as its io string.
        assertEquals("00000111", controller.io)
        assertEquals(screen.noProbe(), screen.text(R.id.txt_probSetting_phStatus))
        assertEquals("7.2", screen.text(R.id.txt_probSetting_phSetPointvalue))
    }

    @Test
    fun orpTargetAndProbeReachTheControllerAndComeBack() {
        SignedIn.launch()
        val screen = probeSettings()
        screen.tap(R.id.txt_probSetting_orpEdit)
        val dialog = shown<ORPSettingDialogFragment>()
        dialog.tap(R.id.img_orpsettingdialog_help)
        shown<AboutORPDialogFragment>().tap(R.id.img_aboutorpdialig_bar)
        // Two turns, one per column: "7" and "00" together give 700 in place of 650.
        dialog.turn(R.id.rl_orpsettingdialog_setpoint, "7")
        dialog.turn(R.id.rl_orpsettingdialog_setpoint, "00")
        dialog.tap(R.id.txt_orpsettingdialog_no)
        dialog.tap(R.id.txt_orpsetting_save)
        Phone.run({ Phone.dialogs().isEmpty() && !screen.status.orpConnected && stored().device_orpTarget == 700 })
        assertEquals(700, controller.orpTarget)
        assertEquals("00001011", controller.io)
        assertEquals(screen.noProbe(), screen.text(R.id.txt_probSetting_orpStatus))
        assertEquals("700", screen.text(R.id.txt_probSetting_orpsetpointvalue))
    }

    @Test
    fun anOrpTargetTheServiceRefusesIsNotKept() {
        SignedIn.launch()
        probeSettings().tap(R.id.txt_probSetting_orpEdit)
        val dialog = shown<ORPSettingDialogFragment>()
        dialog.turn(R.id.rl_orpsettingdialog_setpoint, "7")
        dialog.turn(R.id.rl_orpsettingdialog_setpoint, "00")
        // Unlinking the account's device makes the service refuse the save.
        server.account(SignedIn.EMAIL)!!.deviceId = 0
        dialog.tap(R.id.txt_orpsetting_save)
        // The dialog stays open on refusal, so the wait is for its progress bar to hide and the
        // server to finish rather than for the dialog to close.
        Phone.run({ dialog.progressBar.visibility == View.GONE && server.settled })
        // 650 is the stored target from before the refused save.
        assertEquals(650, stored().device_orpTarget)
    }

    @Test
    fun cellOutputIsSetByHandWithoutAnOrpProbe() {
        controller.io = "00001011"
        SignedIn.launch()
        val screen = probeSettings()
        // No ORP probe reports, so the cell output is set by hand.
        assertTrue(screen.findViewById<View>(R.id.rl_orpcellpoint).isEnabled)
        screen.tap(R.id.rl_orpcellpoint)
        val dialog = shown<ChlorinationSetDialogFragment>()
        // The chlorination dialog reuses the ORP dialog's setpoint wheel id.
        dialog.turn(R.id.rl_orpsettingdialog_setpoint, "70")
        dialog.tap(R.id.txt_orpsetting_save)
        // The screen shows the cell output as a decimal, so the picked 70 reads back as 70.0,
        // while the device row and the controller keep the whole number.
        Phone.run({ Phone.dialogs().isEmpty() && screen.status.cellOutput == 70.0 && stored().device_cellOutput == 70 })
        assertEquals(70, controller.cellOutput)
        assertEquals("70.0", screen.text(R.id.txt_probSetting_celloutputvalue))
    }

    @Test
    fun waterTemperatureProbeIsSetWithoutAHeatPump() {
        SignedIn.launch()
        val screen = probeSettings()
        screen.tap(R.id.txt_probSetting_tempEdit)
        val dialog = shown<WaterTempHeatSettingDialogFragment>()
        // No heat pump: there is no setpoint to pick, only the probe.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.rl_watersettingdialog_setpoint).visibility)
        dialog.tap(R.id.txt_watertempsetting_no)
        dialog.tap(R.id.txt_watertempsetting_save)
        Phone.run({ Phone.dialogs().isEmpty() })
        assertEquals("00001110", controller.io)
        assertEquals(28.0, controller.tempTarget, 0.0)
        // The no-probe status is checked only after leaving and reopening the screen, so it comes
        // from a fresh load.
        screen.tap(R.id.img_probSetting_back)
        assertEquals(screen.noProbe(), probeSettings().text(R.id.txt_probSetting_tempStatus))
    }

    @Test
    fun settingDialogsCloseWhenThePhoneTurns() {
        // No ORP probe reports, so the cell output opens too.
        controller.io = "00001011"
        SignedIn.launch()
        var screen = probeSettings()
        // The cell output row opens a dialog only because the io set above enables it.
        for (edit in listOf(R.id.txt_probSetting_phEdit, R.id.txt_probSetting_orpEdit, R.id.rl_orpcellpoint, R.id.txt_probSetting_tempEdit)) {
            screen.tap(edit)
            shown<DialogFragment>()
            Phone.rotate()
            // Each dialog must be gone as soon as the turn is done.
            assertTrue(Phone.dialogs().isEmpty())
            // Rotation recreates the activity, so the old screen reference is stale and is fetched
            // again once the new one has loaded.
            screen = probeSettingsLoaded()
        }
        // Back to the dashboard for the three Settings-tab rows.
        screen.tap(R.id.img_probSetting_back)
        for (row in listOf(R.id.rl_setting_vsd, R.id.rl_setting_boost, R.id.rl_setting_backwash)) {
            // settings() is called on each pass because each rotation rebuilds the activity and
            // its tab.
            settings()
            Phone.top.tap(row)
            shown<DialogFragment>()
            Phone.rotate()
            assertTrue(Phone.dialogs().isEmpty())
        }
    }

    @Test
    fun vsdPumpSpeedIsSetFromSettingsAndComesBack() {
        SignedIn.launch()
        settings()
        Phone.top.tap(R.id.rl_setting_vsd)
        val dialog = shown<VsdDefaultSettingDialogFragment>()
        dialog.turn(R.id.rl_vsdsettingdialog_setpoint, "6")
        // yes is the choice that sets isVsdPumpConnected and changes the controller's io.
        dialog.tap(R.id.txt_vsdsettingdialog_yes)
        dialog.tap(R.id.txt_vsdsetting_save)
        Phone.run({ Phone.dialogs().isEmpty() && stored().vsdPumpSpeed == 6 })
        assertEquals(6, controller.vsdPumpSpeed)
        assertTrue(controller.isVsdPumpConnected)
        assertEquals("00001111", controller.io)
        // Reopening the tab and the dialog shows that the saved speed and the yes choice come back
        // from the stored device.
        settings()
        Phone.top.tap(R.id.rl_setting_vsd)
        val again = shown<VsdDefaultSettingDialogFragment>()
        // The yellow tab shape marks yes as the current choice.
        assertEquals(R.drawable.shapetxttabyellow, shadowOf(again.requireView().findViewById<View>(R.id.txt_vsdsettingdialog_yes).background).createdFromResId)
        assertEquals(6, again.device.vsdPumpSpeed)
    }

    @Test
    fun boostDurationIsSetFromSettingsAndComesBack() {
        SignedIn.launch()
        settings()
        Phone.top.tap(R.id.rl_setting_boost)
        val dialog = shown<BoostSettingDialogFragment>()
        // The boost value is kept as it stands: 12 is picked, 12 is stored and 12 is sent.
        dialog.turn(R.id.rl_boostsettingdialog_setpoint, "12")
        dialog.tap(R.id.txt_boostsetting_save)
        Phone.run({ Phone.dialogs().isEmpty() && stored().boostDuration == 12 })
        assertEquals(12, controller.boostDuration)
        settings()
        Phone.top.tap(R.id.rl_setting_boost)
        assertEquals(12, shown<BoostSettingDialogFragment>().device.boostDuration)
    }

    @Test
    fun backwashDurationIsSetInMinutesFromSettingsAndComesBack() {
        SignedIn.launch()
        settings()
        Phone.top.tap(R.id.rl_setting_backwash)
        val dialog = shown<BackwashSettingDialogFragment>()
        // The wheel counts minutes while the device keeps seconds: picking 3 gives 3 × 60 = 180.
        dialog.turn(R.id.rl_backwashsettingdialog_setpoint, "3")
        dialog.tap(R.id.txt_backwashsetting_save)
        Phone.run({ Phone.dialogs().isEmpty() && stored().backwashDuration == 180 })
        assertEquals(180, controller.backwashDuration)
        settings()
        Phone.top.tap(R.id.rl_setting_backwash)
        assertEquals(180, shown<BackwashSettingDialogFragment>().device.backwashDuration)
    }
}
