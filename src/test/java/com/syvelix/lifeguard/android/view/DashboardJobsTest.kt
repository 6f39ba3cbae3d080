/*
 * Runs the dashboard from launch on a Robolectric host: the tab bar and its unread badge, the Home
 * tiles and their polling, the mode switches and the pump schedule dialogs. start() builds a
 * server and lets a test change the controller before launch. It then signs in, as the owner or as
 * another linked account, and waits for the Home fragment; stop() ends the server after each test.
 * Polls are driven by later(), which runs the main looper's clock forward. Results are read back
 * from the server's device record, the app database, toasts and views. pick() sets a timer's start
 * or end by writing the time label directly.
 */
package com.syvelix.lifeguard.android.view

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.MainActivity
import com.syvelix.lifeguard.android.ProbSettingActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.SignedIn
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.Phone
import stubs.server.CloudServer
import stubs.server.Device
import stubs.server.Schedule
import java.time.Duration
import java.time.Instant

/** The dashboard, home, modes and pump schedules, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    /**
     * Set by start() or, in the first test, directly; stop() uses it after every test, so every
     * test must assign it.
     */
    private lateinit var server: CloudServer
    /**
     * Read fresh each time, so setUp lambdas and assertions act on the server's live record.
     */
    private val device: Device get() = server.device(SignedIn.SERIAL)!!

    @After
    fun stop() = server.stop()

    /** Ann's controller, set up by [setUp], and Ann (or [email]) signed in on the home tab. */
    private fun start(email: String = SignedIn.EMAIL, setUp: Device.() -> Unit = {}) {
        server = SignedIn.server()
        // setUp runs before launch, so the first load already sees its values; the lambda can also
        // reach server, as the SUPER test does.
        device.setUp()
        // For another email, a new account is created and the same serial linked to it, so both
        // accounts share one controller.
        if (email != SignedIn.EMAIL) server.addDevice(SignedIn.SERIAL, server.addAccount(email, SignedIn.PASSWORD).email)
        SignedIn.launch(email)
        // Every test's checks start from the Home fragment in the dashboard's container.
        Phone.run({ shown() is HomeFragment })
    }

    /**
     * The fragment in the dashboard's container; the cast fails if the dashboard is not on top.
     */
    private fun shown() = (Phone.top as MainActivity).supportFragmentManager.findFragmentById(R.id.cl_activitymain_container)
    private fun <T : View> view(id: Int): T = Phone.top.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun tap(id: Int) = view<View>(id).performClick()
    private fun background(id: Int) = shadowOf(view<View>(id).background).createdFromResId
    private fun string(id: Int) = Phone.app.getString(id)
    /** Lets the app's clock run on: the home and mode tabs poll the controller every 20 s. */
    private fun later() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20))
    /**
     * last() takes the final match in Phone.dialogs(), so a test may reopen a dialog type while an
     * earlier one is still listed.
     */
    private inline fun <reified T : DialogFragment> dialog(): T = Phone.run({ Phone.dialogs().any { it is T } })
        .let { Phone.dialogs().filterIsInstance<T>().last() }
    /**
     * Looks inside the dialog's window, so the dialog must exist (dialog!!).
     */
    private fun DialogFragment.find(id: Int): TextView = dialog!!.findViewById(id)
    private fun DialogFragment.click(id: Int) = dialog!!.findViewById<View>(id).performClick()
    private fun timers() = Phone.texts(view<RecyclerView>(R.id.rv_mode_timers))

    @Test
    fun dashboardTabsBadgeAndBackgroundLoads() {
        server = SignedIn.server()
        // Two unread notifications and one marked read: the badge must count only the unread ones.
        repeat(2) { server.addNotification(SignedIn.SERIAL, 1, "PH_WARN") }
        server.addNotification(SignedIn.SERIAL, 2, "ORP_WARN").isRead = true
        server.addErrorText(1, "en", "pH high")
        server.addErrorText(2, "en", "ORP low")
        server.addLog(SignedIn.SERIAL, Instant.now().toString(), 7.4, 650, 3000)
        SignedIn.launch()
        val db = AppDatabase.getInstance(Phone.app)
        // Notifications and logs come from the paths that carry the controller's serial.
        Phone.run({ text(R.id.txt_navigation_notification) == "2" && db.DeviceLogDao().getAll().size == 1 &&
            db.NotificationDetailsDao().getAll().size == 2 })
        // The database keeps all three notifications, read or not.
        assertEquals(3, db.DeviceNotificationDao().getAll().size)
        assertEquals(View.VISIBLE, view<View>(R.id.txt_navigation_notification).visibility)

        // A second, newer log is added only now, so a count of 2 later can come only from a new
        // fetch during the tab tour.
        server.addLog(SignedIn.SERIAL, Instant.now().plusSeconds(1).toString(), 7.5, 640, 3100)
        listOf(R.id.img_navigation_mode to ModeFragment::class, R.id.img_navigation_graph to GraphFragment::class,
            R.id.img_navigation_notification to NotificationFragment::class, R.id.img_navigation_setting to SettingFragment::class,
            R.id.img_navigation_home to HomeFragment::class).forEach { (tab, fragment) ->
            tap(tab)
            // Each tab must put its own fragment in the container before the next tab is tapped.
            Phone.run({ fragment.isInstance(shown()) })
        }
        // The graph tab fetched the logs again.
        Phone.run({ db.DeviceLogDao().getAll().size == 2 })
    }

    @Test
    fun homeTilesFollowTheReadingsThePollingAndTheManualSwitch() {
        start { ph = 7.4; orp = 650; temp = 27; flow = 1; io = "00001101"; modes = listOf("BOOST") }
        // Waiting for the boost tile too makes sure the modes have loaded, not just the readings.
        Phone.run({ text(R.id.txt_alert_ph_num) == "7.4" && view<View>(R.id.rl_alert_boost).isShown })
        assertEquals("650", text(R.id.txt_alert_orp_num))
        assertEquals("27", text(R.id.txt_alert_watertemp_num))
        // The salinity probe is not connected: no reading.
        assertEquals("---", text(R.id.txt_alert_salinity_num))
        // At 7.4 the pH tile has the gray shape; at 8.0 below it turns red.
        assertEquals(R.drawable.shapealertphgray, background(R.id.rl_alert_ph))

        tap(R.id.img_alert_manualswitch)
        val db = AppDatabase.getInstance(Phone.app)
        // The switch is done once the manual tile shows and the saved modes hold MANUAL.
        Phone.run({ view<View>(R.id.rl_alert_manual).isShown && db.PoolModeDao().getAll().any { it.poolMode_mode == "MANUAL" } })
        // The modes already active are sent along.
        assertEquals(listOf("MANUAL", "BOOST"), device.modes)
        // Turning the switch off again leaves the other active modes on the controller.
        tap(R.id.img_alert_manualswitch)
        Phone.run({ !view<View>(R.id.rl_alert_manual).isShown })
        assertEquals(listOf("BOOST"), device.modes)

        // Changed on the server only; nothing shows until the next poll, which later() lets
        // happen.
        device.ph = 8.0
        device.orp = 630
        later()
        Phone.run({ text(R.id.txt_alert_ph_num) == "8.0" })
        assertEquals(R.drawable.shapealertphred, background(R.id.rl_alert_ph))
        assertEquals(R.drawable.shapealertorporange, background(R.id.rl_alert_orp))

        // An offline controller makes the next poll blank every reading to --- and show the
        // not-connected status.
        server.setOnline(SignedIn.SERIAL, false)
        later()
        Phone.run({ text(R.id.txt_alert_ph_num) == "---" && text(R.id.txt_alert_orp_num) == "---" })
        assertEquals(string(R.string.lifeguard_wifi) + ":\n" + string(R.string.not_connected), text(R.id.txt_alert_status))

        tap(R.id.txt_alert_setting)
        Phone.run({ Phone.top is ProbSettingActivity })
    }

    @Test
    fun homeKeepsPollingAfterALoadFails() {
        start { ph = 7.4; flow = 1; io = "00001101" }
        Phone.run({ text(R.id.txt_alert_ph_num) == "7.4" })
        val ann = server.account(SignedIn.EMAIL)!!
        val linked = ann.deviceId
        // With the device unlinked, the next poll's load fails.
        ann.deviceId = 0
        later()
        // Real time passes here, which idleFor does not provide, before the wait for
        // server.settled.
        Thread.sleep(100)
        Phone.run({ server.settled })
        // After relinking, 8.0 can show only if polling went on after the failure.
        ann.deviceId = linked
        device.ph = 8.0
        later()
        Phone.run({ text(R.id.txt_alert_ph_num) == "8.0" })
    }

    @Test
    fun modeTabSwitchesModesListsTimersAndExplainsModes() {
        // With region 0 the schedule section is shown (compare region 1 below), holding one
        // every-day 8:00–10:00 timer at speed 10.
        start { region = 0; schedules = listOf(Schedule("1111111", 8 * 3600, 10 * 3600, 10)) }
        tap(R.id.img_navigation_mode)
        Phone.run({ shown() is ModeFragment && view<View>(R.id.ll_mode_schedule).isShown && "Timer 1" in timers() })

        tap(R.id.img_mode_boostswitch)
        // contentDescription "On" is how the switch reports its state.
        Phone.run({ view<View>(R.id.img_mode_boostswitch).contentDescription == "On" })
        assertEquals(listOf("BOOST"), device.modes)

        tap(R.id.img_mode_boostinfo)
        dialog<AboutBoostModeDialogFragment>().dismiss()

        // A controller in Europe has no schedules: the next poll hides the section.
        device.region = 1
        later()
        Phone.run({ !view<View>(R.id.ll_mode_schedule).isShown })
    }

    @Test
    fun timerDialogAddsEditsAndDeletesASchedule() {
        // A SUPER user is an admin too.
        start { region = 0; isVsdPumpConnected = true; vsdPumpSpeed = 8; server.account(SignedIn.EMAIL)!!.privledgelevel = "SUPER" }
        tap(R.id.img_navigation_mode)
        // Waiting on ModeFragment.device means the pump speed row below is opened only after the
        // fragment knows of the VSD pump.
        Phone.run({ shown() is ModeFragment && ModeFragment.device?.isPumpVSD == true })

        tap(R.id.txt_mode_addtimer)
        var timer = dialog<TimerDialogFragment>()
        // The save control shows because the account is SUPER, unlike for the viewer in
        // aViewerCannotSaveOrDeleteATimer.
        assertTrue(timer.dialog!!.findViewById<View>(R.id.txt_timerdialog_save).isShown)
        pick(timer, R.id.rl_timerdialog_startTime, R.id.txt_timerdialog_startTime, "8:00 AM")
        pick(timer, R.id.rl_timerdialog_endTime, R.id.txt_timerdialog_endTime, "10:30 AM")
        timer.click(R.id.rl_timerdialog_repeat)
        val repeat = dialog<TimerRepeatDialogFragment>()
        repeat.click(R.id.chb_timerrepeat_Monday)
        repeat.click(R.id.chb_timerrepeat_Wednesday)
        repeat.click(R.id.txt_timerrepeat_save)
        Phone.run({ timer.find(R.id.txt_timerdialog_days).text == string(R.string.mon) + ", " + string(R.string.wed) })
        timer.click(R.id.rl_timerdialog_pumpspeed)
        val speed = dialog<PumpSpeedDialogFragment>()
        speed.pumpspeed = "6" // where its wheel stopped
        speed.click(R.id.txt_pumpsetting_save)
        Phone.run({ timer.find(R.id.txt_timerdialog_pumpspeed).text == "6" })
        timer.click(R.id.txt_timerdialog_save)
        Phone.run({ device.schedules.size == 1 && "Timer 1" in timers() })
        // Monday and Wednesday become "1010000"; 8:00 AM is 8 × 3600 = 28800 s and 10:30 AM is 10
        // × 3600 + 1800 = 37800 s.
        assertEquals(listOf("1010000", 8 * 3600, 10 * 3600 + 1800, 6), device.schedules[0].let { listOf(it.days, it.on, it.off, it.speed) })
        // The repeat dialog wrote into the timer dialog; the badge is the dashboard's again.
        assertSame(view<TextView>(R.id.txt_navigation_notification), MainActivity.getTextView())

        // Tapping a row reopens its timer in the same dialog for editing.
        row(0).performClick()
        timer = dialog()
        assertEquals(string(R.string.timer) + " 1", timer.find(R.id.txt_timerdialog_timername).text.toString())
        pick(timer, R.id.rl_timerdialog_endTime, R.id.txt_timerdialog_endTime, "11:00 AM")
        timer.click(R.id.txt_timerdialog_save)
        // 11:00 AM is 39600 s; only the end changed, and the days stay as saved.
        Phone.run({ device.schedules[0].off == 11 * 3600 })
        assertEquals("1010000", device.schedules[0].days)

        row(0).performClick()
        dialog<TimerDialogFragment>().click(R.id.img_timerdialog_trash)
        Phone.run({ device.schedules.isEmpty() && timers().isEmpty() })
    }

    @Test
    fun timerDialogRefusesClashesAndAFullListAndEditsAfterADelete() {
        // Firmware 3 has two schedule slots; all are taken.
        start { region = 0; firmwareVersion = "3.0.0"; schedules = listOf(8, 12, 16).map { Schedule("1111111", it * 3600, (it + 2) * 3600, 10) } }
        tap(R.id.img_navigation_mode)
        Phone.run({ shown() is ModeFragment && "Timer 3" in timers() && ModeFragment.device?.firmwareVersion == "3.0.0" })
        // Captured to show later that no refused save changed the device.
        val before = device.updatedAt

        row(1).performClick()
        var timer = dialog<TimerDialogFragment>()
        // row(1) is the 12:00–14:00 timer; a 9:00 start overlaps the 8:00–10:00 one.
        pick(timer, R.id.rl_timerdialog_startTime, R.id.txt_timerdialog_startTime, "9:00 AM")
        timer.click(R.id.txt_timerdialog_save)
        assertEquals(string(R.string.timers_cannot_overlap), ShadowToast.getTextOfLatestToast())
        // A 3:00 PM start falls after that timer's 2:00 PM end, so the start/end check refuses it.
        pick(timer, R.id.rl_timerdialog_startTime, R.id.txt_timerdialog_startTime, "3:00 PM")
        timer.click(R.id.txt_timerdialog_save)
        assertEquals(string(R.string.start_end_timer_alert), ShadowToast.getTextOfLatestToast())
        timer.dismiss()

        tap(R.id.txt_mode_addtimer)
        // With all slots taken, even an untouched new timer is refused.
        dialog<TimerDialogFragment>().click(R.id.txt_timerdialog_save)
        assertEquals(string(R.string.Timer_Limited_Full), ShadowToast.getTextOfLatestToast())
        dialog<TimerDialogFragment>().dismiss()
        assertEquals(before, device.updatedAt)

        // Deleting the first timer keeps the others, and the last one can still be edited.
        row(0).performClick()
        dialog<TimerDialogFragment>().click(R.id.img_timerdialog_trash)
        // Deleting row 0 leaves the 12:00 and 16:00 timers in their order.
        Phone.run({ device.schedules.map { it.on } == listOf(12 * 3600, 16 * 3600) && "Timer 1" !in timers() })
        // row(1) is now the 16:00 timer; a 7:00 PM end gives offs of 14 × 3600 and 19 × 3600.
        row(1).performClick()
        timer = dialog()
        pick(timer, R.id.rl_timerdialog_endTime, R.id.txt_timerdialog_endTime, "7:00 PM")
        timer.click(R.id.txt_timerdialog_save)
        Phone.run({ device.schedules.map { it.off } == listOf(14 * 3600, 19 * 3600) })
    }

    @Test
    fun timerDialogRefusesATimerLikeAnother_tellsARefusedSave_andClosesWhenThePhoneTurns() {
        start { region = 0; schedules = listOf(Schedule("1000000", 8 * 3600, 10 * 3600, 10)) }
        tap(R.id.img_navigation_mode)
        Phone.run({ shown() is ModeFragment && "Timer 1" in timers() })
        tap(R.id.txt_mode_addtimer)
        val timer = dialog<TimerDialogFragment>()
        // The same Monday 8:00–10:00 span as the existing timer, so the overlap check refuses it.
        pick(timer, R.id.rl_timerdialog_startTime, R.id.txt_timerdialog_startTime, "8:00 AM")
        pick(timer, R.id.rl_timerdialog_endTime, R.id.txt_timerdialog_endTime, "10:00 AM")
        timer.click(R.id.rl_timerdialog_repeat)
        dialog<TimerRepeatDialogFragment>().run { click(R.id.chb_timerrepeat_Monday); click(R.id.txt_timerrepeat_save) }
        timer.click(R.id.txt_timerdialog_save)
        assertEquals(string(R.string.timers_cannot_overlap), ShadowToast.getTextOfLatestToast())

        pick(timer, R.id.rl_timerdialog_startTime, R.id.txt_timerdialog_startTime, "11:00 AM")
        pick(timer, R.id.rl_timerdialog_endTime, R.id.txt_timerdialog_endTime, "12:00 PM")
        // The next save is refused by the service because the account's device is unlinked.
        server.account(SignedIn.EMAIL)!!.deviceId = 0
        // The toast count before saving, so the wait can look for exactly two new toasts.
        val toasts = ShadowToast.shownToastCount()
        timer.click(R.id.txt_timerdialog_save)
        // "Timer added" first, then what the service answered.
        Phone.run({ ShadowToast.shownToastCount() == toasts + 2 })
        // The latest toast is the service's answer, not the success text.
        assertNotEquals(string(R.string.Timer_add_Successfully), ShadowToast.getTextOfLatestToast())

        tap(R.id.txt_mode_addtimer)
        dialog<TimerDialogFragment>()
        // The open timer dialog must not survive the rotation.
        Phone.rotate()
        assertTrue(Phone.dialogs().isEmpty())
    }

    @Test
    fun aViewerCannotSaveOrDeleteATimer() {
        // Signs in as a second account linked to the controller, which the test treats as a
        // viewer.
        start("bob@example.com") { region = 0; schedules = listOf(Schedule("1111111", 8 * 3600, 10 * 3600, 10)) }
        tap(R.id.img_navigation_mode)
        Phone.run({ shown() is ModeFragment && "Timer 1" in timers() })
        row(0).performClick()
        val timer = dialog<TimerDialogFragment>()
        // Both controls stay hidden, so the viewer can open the timer but can neither save nor
        // delete it.
        assertFalse(timer.dialog!!.findViewById<View>(R.id.txt_timerdialog_save).isShown)
        assertFalse(timer.dialog!!.findViewById<View>(R.id.img_timerdialog_trash).isShown)
    }

    /** Picks a time for the start or end field; the wheel writes it there once it stops. */
    private fun pick(timer: DialogFragment, field: Int, label: Int, time: String) {
        // Opens the field's time picker before the label is written.
        timer.click(field)
        // The label is set directly in place of turning the wheel, and the dialog's save reads the
        // time from it, as the schedule values asserted above show.
        timer.find(label).text = time
    }

    /**
     * getChildAt counts only laid-out rows, so index is the position among the rows on screen.
     */
    private fun row(index: Int): View =
        view<RecyclerView>(R.id.rv_mode_timers).getChildAt(index).findViewById(R.id.rl_timerrow_parent)
}
