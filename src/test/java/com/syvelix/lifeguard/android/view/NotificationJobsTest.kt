/*
 * Robolectric tests of the Alerts tab and of push-notification settings. Each test builds the
 * server with SignedIn.server() and stores it in the lateinit field so @After can stop it. It
 * seeds localized error texts and notifications, launches, and waits through textsStored until the
 * launch's refresh has stored those texts before opening the tab. Rows are matched by their texts.
 * Reading is checked in three places: on the server's notification objects, in the database
 * through LifeguardViewModel, and on the navigation badge. The last tests call the token services
 * directly and drive AllowNotificationDialogFragment from Settings, including a save made after
 * the server has been stopped.
 */
package com.syvelix.lifeguard.android.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.ScanWifiActivity
import com.syvelix.lifeguard.android.SignedIn
import com.syvelix.lifeguard.android.SignedIn.SERIAL
import com.syvelix.lifeguard.android.services.MyFirebaseMessagingService
import com.syvelix.lifeguard.android.services.MyIDListenerService
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import com.google.android.gms.iid.InstanceID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Phone
import stubs.server.CloudServer
import java.time.Duration
import java.time.Instant
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    /**
     * Every test assigns this first, since stop reads it after each test.
     */
    private lateinit var server: CloudServer

    @After
    fun stop() = server.stop()

    /**
     * An ISO-8601 UTC instant the given minutes before now; ago(150) is 2 h 30 min ago.
     */
    private fun ago(minutes: Long) = Instant.now().minus(Duration.ofMinutes(minutes)).toString()

    /** The rows of the Alerts tab: each row's texts. */
    private fun rows(): List<List<String>> {
        // Returns empty while the list is not on screen, so wait conditions can poll it before the
        // tab opens.
        val list = Phone.top.findViewById<RecyclerView>(R.id.rv_notificationlist_main) ?: return emptyList()
        // Only laid-out children are read, so every expected row must fit on screen.
        return (0 until list.childCount).map { Phone.texts(list.getChildAt(it)) }
    }

    @Test
    fun `the Alerts tab lists the week's notifications in the app's language, with times ago, icons and read state`() {
        server = SignedIn.server()
        server.addErrorText(1001, "en", "High ORP", message = "ORP is above its set point")
        // The app runs in English here, so the German title for 1001 is never shown.
        server.addErrorText(1001, "de", "ORP hoch")
        server.addErrorText(1012, "en", "Low flow", message = "No water flows")
        // Five minutes past three days ago and read; the next one is ten days ago, outside the
        // week, and the one after is 26 hours ago, shown as "1 days ago".
        server.addNotification(SERIAL, 1001, "ORP_ERROR", "850", "700", ago(3 * 24 * 60 + 5)).isRead = true
        server.addNotification(SERIAL, 1001, "ORP_ERROR", "900", "700", ago(10 * 24 * 60))
        server.addNotification(SERIAL, 1012, "FLOW_ERROR", "0", "", ago(26 * 60))
        SignedIn.launch()
        // Worked: of the three notifications, one is read and one is older than a week, which
        // leaves one unread for the badge.
        Phone.run({ badge().text == "1" })
        textsStored()
        // One more comes while the app runs: the tab shows it too.
        server.addNotification(SERIAL, 1012, "FLOW_ERROR", "0", "", ago(150))

        Phone.top.findViewById<View>(R.id.img_navigation_notification).performClick()
        Phone.run({ rows().size == 3 })
        // Rows run newest first.
        assertEquals(listOf(listOf("Low flow", "2 h 30 min ago", "No water flows"), listOf("Low flow", "1 days ago", "No water flows"),
            listOf("High ORP", "3 days ago", "ORP is above its set point")), rows())
        val list = Phone.top.findViewById<RecyclerView>(R.id.rv_notificationlist_main)
        fun shown(row: Int, icon: Int) = list.getChildAt(row).findViewById<View>(icon).visibility == View.VISIBLE
        assertTrue(shown(0, R.id.img_notificationrow_lowflow) && !shown(0, R.id.img_notificationrow_orp_alarm))
        assertTrue(shown(2, R.id.img_notificationrow_orp_alarm) && !shown(2, R.id.img_notificationrow_lowflow))
        // The two unread rows share one background drawable and the read row has another.
        assertEquals(listOf(R.drawable.shapeactive_m, R.drawable.shapeactive_m, R.drawable.shapepasive_m),
            (0..2).map { shadowOf(list.getChildAt(it).background).createdFromResId })
    }

    /** Signs in with the notifications given, opens the Alerts tab and waits for its [count] rows. */
    private fun alerts(count: Int) {
        SignedIn.launch()
        textsStored()
        Phone.top.findViewById<View>(R.id.img_navigation_notification).performClick()
        Phone.run({ rows().size == count })
    }

    /** Waits for the launch's refresh to store the stand-in's texts: the Alerts tab reads them from the database as it opens. */
    private fun textsStored() {
        val model = LifeguardViewModel(Phone.app)
        // Waits until English details exist in the database for every error id the server holds.
        Phone.run({ server.notifications.all { model.getNotificationDetails(it.errorId, "en") != null } })
    }

    private fun row(title: String): View {
        val list = Phone.top.findViewById<RecyclerView>(R.id.rv_notificationlist_main)
        // Throws NoSuchElementException if no row shows the title.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { title in Phone.texts(it) }
    }

    private fun badge() = Phone.top.findViewById<TextView>(R.id.txt_navigation_notification)

    @Test
    fun `tapping a notification opens its details and marks it read on the stand-in, in the database and on the badge`() {
        server = SignedIn.server()
        server.addErrorText(1003, "en", "pH too low", message = "Acid dosing is off",
            troubleshooting = listOf("Check the acid drum", "Calibrate the pH probe"))
        server.addErrorText(1012, "en", "Low flow")
        val low = server.addNotification(SERIAL, 1003, "PH_ERROR", "6.8", "7.4", ago(60))
        server.addNotification(SERIAL, 1012, "FLOW_ERROR", "0", "", ago(30))
        alerts(2)
        // Both notifications start unread.
        Phone.run({ badge().text == "2" })
        // The tab's own refresh stores the troubleshooting steps anew; the details read them as they open.
        val model = LifeguardViewModel(Phone.app)
        // Waits for the server to settle and for both troubleshooting steps to be stored.
        Phone.run({ server.settled && model.getNotificationTrouble(1003, "en").size == 2 })

        row("pH too low").performClick()
        val dialog = Phone.run({ Phone.dialogs().isNotEmpty() }).let { Phone.dialogs().single() }
        assertTrue(dialog is ExpandNotificationDialogFragment)
        // Opening the details marks the notification read on the server's own object, which this
        // wait polls.
        Phone.run({ low.isRead })
        val texts = Phone.texts(dialog.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("pH too low", "6.8", "Acid dosing is off", "Set point", "7.4")))
        assertEquals(listOf("Check the acid drum", "Calibrate the pH probe"),
            (dialog as ExpandNotificationDialogFragment).notifyList.map { it.description })
        // The badge drops from 2 to 1 once the opened notification is read.
        assertEquals("1", badge().text)
        assertEquals(true, LifeguardViewModel(Phone.app).getNotification(low.id)!!.notification_isRead)
    }

    @Test
    fun `the error id picks the dialog - cell cleaning shows its texts, Wi-Fi leads to the Wi-Fi setup`() {
        server = SignedIn.server()
        server.addErrorText(1013, "en", "Clean the cell", message = "Scale builds up on the plates")
        server.addErrorText(1018, "en", "Controller offline")
        // Only createdAt is named; the values and set point take the defaults of addNotification.
        server.addNotification(SERIAL, 1013, "CLEAN_ERROR", createdAt = ago(60))
        server.addNotification(SERIAL, 1018, "WIFI_ERROR", createdAt = ago(30))
        alerts(2)

        row("Clean the cell").performClick()
        val cell = Phone.run({ Phone.dialogs().isNotEmpty() }).let { Phone.dialogs().single() }
        assertTrue(cell is CellCleaningDialogFragment)
        assertTrue(Phone.texts(cell.dialog!!.window!!.decorView).containsAll(listOf("Clean the cell", "Scale builds up on the plates")))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE),
            listOf(R.id.img_cleancell_imageclean, R.id.img_cleancell_imagclean).map { cell.dialog!!.findViewById<View>(it).visibility })
        cell.dialog!!.findViewById<View>(R.id.img_cleancell_close).performClick()
        Phone.run({ Phone.dialogs().isEmpty() })

        row("Controller offline").performClick()
        val wifi = Phone.run({ Phone.dialogs().isNotEmpty() }).let { Phone.dialogs().single() }
        assertTrue(wifi is DisconnectFromWifieDialogFragment)
        // By now both notifications are read, the cell-cleaning one included, so the badge is
        // hidden with INVISIBLE, not GONE.
        Phone.run({ server.notifications.all { it.isRead } })
        assertEquals(View.INVISIBLE, badge().visibility)
        wifi.dialog!!.findViewById<View>(R.id.txt_disconnectfromwifi_openwifi).performClick()
        // peekNextStartedActivity reads the intent the button started without running that
        // activity.
        assertEquals(ScanWifiActivity::class.java.name, shadowOf(Phone.app).peekNextStartedActivity().component!!.className)
    }

    @Test
    fun `a locale with a country still gets its language's texts`() {
        server = SignedIn.server()
        server.addErrorText(1013, "fr", "Nettoyer la cellule", message = "Du tartre se dépose")
        server.addNotification(SERIAL, 1013, "CLEAN_ERROR", createdAt = ago(60))
        // The app language is set before launch, so the refresh stores the French texts.
        SharedUtils.setPref(Phone.app, "language", "fr")
        SignedIn.launch()
        val model = LifeguardViewModel(Phone.app)
        Phone.run({ model.getNotificationDetails(1013, "fr") != null })
        // After a configuration change Android hands the app the phone's own locale again, country and all.
        Phone.top.resources.run { configuration.setLocale(Locale.FRANCE); updateConfiguration(configuration, displayMetrics) }
        Phone.top.findViewById<View>(R.id.img_navigation_notification).performClick()
        Phone.run({ rows().size == 1 })
        // The row is found by its French title, so the tab used "fr" even though the locale is now
        // fr_FR.
        row("Nettoyer la cellule").performClick()
        val cell = Phone.run({ Phone.dialogs().isNotEmpty() }).let { Phone.dialogs().single() }
        assertTrue(Phone.texts(cell.dialog!!.window!!.decorView).containsAll(listOf("Nettoyer la cellule", "Du tartre se dépose")))
    }

    /**
     * Empty when no token has been stored.
     */
    private fun token() = SharedUtils.getPref(Phone.app, "Token", "")

    @Test
    fun `a new push token, from Firebase or from InstanceID, is stored where the app reads it`() {
        server = SignedIn.server()
        // onNewToken is called directly on a created service.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-2")
        assertEquals("fcm-token-2", token())
        Robolectric.buildService(MyIDListenerService::class.java).create().startCommand(0, 1)
        // The expected value is whatever InstanceID returns for that sender id and scope, compared
        // without a literal.
        assertEquals(InstanceID.getInstance(Phone.app).getToken("YOUR_GCM_SENDER_ID", "GCM", null), token())
    }

    /** Opens Settings, then its notifications row; returns the dialog. */
    private fun allowFromSettings(): AllowNotificationDialogFragment {
        Phone.top.findViewById<View>(R.id.img_navigation_setting).performClick()
        Phone.run({ Phone.top.findViewById<View>(R.id.rl_setting_notification) != null })
        Phone.top.findViewById<View>(R.id.rl_setting_notification).performClick()
        // The cast fails the test if the one dialog shown is of another type.
        return Phone.run({ Phone.dialogs().isNotEmpty() }).let { Phone.dialogs().single() as AllowNotificationDialogFragment }
    }

    @Test
    fun `allowing notifications from Settings sends the token and the choice to the stand-in and the database`() {
        server = SignedIn.server()
        SignedIn.launch()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-3")
        val dialog = allowFromSettings()
        assertTrue(dialog.isFromSettings)
        val next = dialog.dialog!!.findViewById<TextView>(R.id.txt_notification_next)
        // Opened from Settings, the button reads Save.
        assertEquals(Phone.app.getString(R.string.save), next.text)
        // One click turns the switch on.
        dialog.dialog!!.findViewById<View>(R.id.img_notification_switch).performClick()
        next.performClick()
        Phone.run({ Phone.dialogs().isEmpty() })
        val ann = server.account(SignedIn.EMAIL)!!
        // allowsnotifications is turned into a string so all three fields compare in one list.
        assertEquals(listOf("fcm-token-3", "android", "true"), listOf(ann.pushToken, ann.pushDeviceType, "${ann.allowsnotifications}"))
        assertEquals(true, LifeguardViewModel(Phone.app).getUsersByEmail(SignedIn.EMAIL)!!.user_allowsnotifications)
        // Opened again, it shows the stored choice.
        assertEquals("On", allowFromSettings().dialog!!.findViewById<View>(R.id.img_notification_switch).contentDescription)
    }

    @Test
    fun `with no token Save only closes, and when the stand-in fails the dialog stays for another try`() {
        server = SignedIn.server()
        SignedIn.launch()
        // No token is stored after a plain launch.
        assertEquals("", token())
        allowFromSettings().dialog!!.findViewById<View>(R.id.txt_notification_next).performClick()
        // With no token, Save closes the dialog without changing the server or the database.
        Phone.run({ Phone.dialogs().isEmpty() })

        // This one-argument overload stores the token the next Save sends.
        SharedUtils.setPref("Token", "fcm-token-4")
        val dialog = allowFromSettings().dialog!!
        dialog.findViewById<View>(R.id.img_notification_switch).performClick()
        // The server is stopped before Save, so the request fails.
        server.stop()
        dialog.findViewById<View>(R.id.txt_notification_next).performClick()
        // Waits until Save is enabled again, then checks that the dialog still shows.
        Phone.run({ dialog.findViewById<View>(R.id.txt_notification_next).isEnabled })
        assertTrue(dialog.isShowing)
        // The failed save leaves the server account and the stored user unchanged: empty token and
        // notifications off.
        assertEquals(listOf("", false), server.account(SignedIn.EMAIL)!!.let { listOf(it.pushToken, it.allowsnotifications) })
        assertEquals(false, LifeguardViewModel(Phone.app).getUsersByEmail(SignedIn.EMAIL)!!.user_allowsnotifications)
    }
}
