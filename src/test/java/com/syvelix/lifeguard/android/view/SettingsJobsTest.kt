/*
 * Drives the Settings tab of the signed-in app under Robolectric. Each test first builds a
 * CloudServer with its accounts and devices, then signs in through SignedIn.launch. It taps
 * Settings rows, waits with Phone.run for the expected dialog or screen, and checks both what the
 * views show and what the server or the local database now holds. The server field is shared by
 * every helper and by the @After method. open waits for a dialog of the reified type and then
 * requires exactly one of it; users and tapUser read and press rows of the
 * ManageUserDialogFragment list.
 */
package com.syvelix.lifeguard.android.view

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.SignInActivity
import com.syvelix.lifeguard.android.SignedIn
import com.syvelix.lifeguard.android.WelcomeActivity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.host.Phone
import stubs.server.CloudServer

/** The Settings tab of the signed-in app. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Every test assigns this before anything else, because stop() reads it after each test and an
     * unassigned lateinit would throw there.
     */
    private lateinit var server: CloudServer

    /**
     * Shuts down the server built by the test that just ran.
     */
    @After
    fun stop() = server.stop()

    /** Ann's cloud with Bob, a second user of her controller. */
    private fun withBob() = SignedIn.server().apply {
        // The second account gets a first and last name so the user list shows a full name, as the
        // list assertions expect.
        addAccount(BOB, "Secret456", "Bob", "Ray")
        // Attaching the account to the device under SignedIn.SERIAL is what puts it in that
        // device's user list next to the signed-in account.
        addDevice(SignedIn.SERIAL, BOB)
    }

    /** Signs in and opens the Settings tab. */
    private fun settings(email: String = SignedIn.EMAIL, password: String = SignedIn.PASSWORD) {
        // The defaults are the fixture account, so settings(BOB, "Secret456") opens the same tab
        // as the second, non-admin user.
        SignedIn.launch(email, password)
        Phone.top.findViewById<View>(R.id.img_navigation_setting).performClick()
        // The condition is that the container holds a SettingFragment; the later lookups of row
        // views by id rely on the tab being in place.
        Phone.run({ tab() != null })
    }

    /**
     * The as? cast gives null while the container holds another fragment or none; the language
     * test also compares two results by identity to see that the tab was rebuilt.
     */
    private fun tab() = (Phone.top as FragmentActivity).supportFragmentManager.findFragmentById(R.id.cl_activitymain_container)
        as? SettingFragment

    /**
     * single() throws when no dialog of type T is showing or when two are, so a duplicate dialog
     * fails the test here.
     */
    private inline fun <reified T : DialogFragment> dialog(): T = Phone.dialogs().filterIsInstance<T>().single()

    /** Taps a row of the Settings tab and waits for the dialog it opens. */
    private inline fun <reified T : DialogFragment> open(row: Int): T {
        // row is a view id looked up in whichever activity is on top, so the Settings tab must
        // already be showing.
        Phone.top.findViewById<View>(row).performClick()
        // Waits for at least one T; dialog() then insists on exactly one.
        Phone.run({ Phone.dialogs().any { it is T } })
        return dialog()
    }

    /** The users listed: name and role of each row. */
    private fun users(manage: ManageUserDialogFragment) = manage.recyclerView.run {
        (0 until childCount).map { Phone.texts(getChildAt(it)).let { row -> row[1] + " " + row[3] } }
    }

    /**
     * Goes by adapter position, not child index; the !! fails the test if no view holder is bound
     * at that position yet.
     */
    private fun tapUser(manage: ManageUserDialogFragment, position: Int) =
        manage.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Builds a new LifeguardViewModel on every call, used only to read what the app stored
     * locally.
     */
    private fun stored() = LifeguardViewModel(Phone.app)

    @Test
    fun inviteShowsTheCodeAndSendsAnEmailInvite() {
        server = SignedIn.server()
        settings()
        val invite = open<InviteUserDialogFragment>(R.id.rl_setting_inviteUser)
        // singleOrNull yields null while the server has issued no code or several, and null never
        // equals the shown text, so the wait continues until one code exists and the dialog shows
        // it.
        Phone.run({ invite.txt_code.text.toString() == server.inviteCodes.keys.singleOrNull()?.toString() })

        invite.edt_Email.setText("bob@example.com")
        invite.txt_send.performClick()
        // A successful send closes the dialog, so the wait ends when no dialog is left.
        Phone.run({ Phone.dialogs().isEmpty() })
        val sent = server.invites.single()
        // The recorded invite carries the typed address, device id 1 and the same code the dialog
        // showed.
        assertEquals(listOf("bob@example.com", 1, server.inviteCodes.keys.single()), listOf(sent.email, sent.deviceId, sent.code))
        assertEquals("User invited", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBadAddressSendsNothing_andAnEmptyOneRedeemsTheOwnCode() {
        server = SignedIn.server()
        settings()
        val invite = open<InviteUserDialogFragment>(R.id.rl_setting_inviteUser)
        // Waits until a code exists and the field no longer shows "------"; a click before that
        // would race the code fetch.
        Phone.run({ server.inviteCodes.isNotEmpty() && invite.txt_code.text.toString() != "------" })

        invite.edt_Email.setText("bob@")
        invite.txt_send.performClick()
        // With no condition, pending work is let run so that a wrongly sent invite or a closed
        // dialog would show up in the asserts.
        Phone.run()
        // A malformed address keeps the dialog open and puts the enter_username text into the
        // txt_Email label.
        assertEquals(invite.getString(R.string.enter_username), invite.txt_Email.text.toString())
        assertEquals(listOf(invite), Phone.dialogs())

        // With no address the dialog redeems Ann's own code: the service keeps her as she was.
        invite.edt_Email.setText("")
        invite.txt_send.performClick()
        Phone.run({ Phone.dialogs().isEmpty() })
        assertEquals("User invited", ShadowToast.getTextOfLatestToast())
        // An empty address sends no email invite; the account stays at device 1, ADMIN, not
        // invited.
        assertTrue(server.invites.isEmpty())
        server.account(SignedIn.EMAIL)!!.run { assertEquals(listOf(1, "ADMIN", false), listOf(deviceId, privledgelevel, isInvited)) }
    }

    @Test
    fun theRoleDialogClosesWhenThePhoneTurns() {
        server = withBob()
        settings()
        val manage = open<ManageUserDialogFragment>(R.id.rl_setting_manageUser)
        Phone.run({ users(manage).size == 2 })
        // Position 1 is the second user; position 0 is the admin who is signed in.
        tapUser(manage, 1)
        Phone.run({ Phone.dialogs().any { it is UserRoleDialogFragment } })
        Phone.rotate()
        // Checked straight after the rotation, with no Phone.run in between, so the role dialog
        // must be absent from the recreated activity at once.
        assertTrue(Phone.dialogs().none { it is UserRoleDialogFragment })
    }

    @Test
    fun anAdminSeesTheUsers_changesARole_andRemovesAUser() {
        server = withBob()
        settings()
        val manage = open<ManageUserDialogFragment>(R.id.rl_setting_manageUser)
        // Each entry is a row's name plus role text, with the admin listed first.
        Phone.run({ users(manage) == listOf("Ann Lee Admin", "Bob Ray Viewer") })

        tapUser(manage, 1)
        Phone.run({ Phone.dialogs().any { it is UserRoleDialogFragment } })
        // Picks the admin role, then saves; the list and the server must both change.
        dialog<UserRoleDialogFragment>().run { txt_admin.performClick(); txt_save.performClick() }
        Phone.run({ users(manage) == listOf("Ann Lee Admin", "Bob Ray Admin") })
        assertEquals("ADMIN", server.account(BOB)!!.privledgelevel)

        tapUser(manage, 1)
        Phone.run({ Phone.dialogs().any { it is UserRoleDialogFragment } })
        dialog<UserRoleDialogFragment>().img_trash.performClick()
        // Deleting closes the role dialog but leaves the user list open, now with one row.
        Phone.run({ users(manage) == listOf("Ann Lee Admin") && Phone.dialogs() == listOf(manage) })
        // Removal detaches the account from the device (device id 0) and keeps the account itself.
        assertEquals(0, server.account(BOB)!!.deviceId)
        assertEquals("User removed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aUserWithNoNameIsListedByAddress() {
        // No first or last name here, so the row is checked for the address instead of through
        // users().
        server = SignedIn.server().apply { addAccount(BOB, "Secret456"); addDevice(SignedIn.SERIAL, BOB) }
        settings()
        val manage = open<ManageUserDialogFragment>(R.id.rl_setting_manageUser)
        Phone.run({ manage.recyclerView.childCount == 2 })
        assertTrue(BOB in Phone.texts(manage.recyclerView.getChildAt(1)))
    }

    @Test
    fun aViewerSeesTheUsers_butCanOpenNoRoleAndInviteNoOne() {
        server = withBob()
        settings(BOB, "Secret456")
        val manage = open<ManageUserDialogFragment>(R.id.rl_setting_manageUser)
        Phone.run({ users(manage) == listOf("Ann Lee Admin", "Bob Ray Viewer") })

        // As a viewer, tapping the admin's row must open no role dialog.
        tapUser(manage, 0)
        manage.txt_inviteuser.performClick()
        Phone.run()
        // Neither the row tap nor the invite link opened a dialog; only the user list is showing.
        assertEquals(listOf(manage), Phone.dialogs())
        // The admin's role on the server is unchanged.
        assertEquals("ADMIN", server.account(SignedIn.EMAIL)!!.privledgelevel)
    }

    @Test
    fun theLanguageIsSavedApplied_andTheNotificationTextsFetchedInIt() {
        server = SignedIn.server().apply {
            // A notification on the device with error id 3, whose title is stored on the server in
            // English and French.
            addNotification(SignedIn.SERIAL, 3, "PH_WARN")
            addErrorText(3, "en", "pH high")
            addErrorText(3, "fr", "pH trop haut")
        }
        settings()
        // Kept so that the rebuilt tab can be told apart by identity.
        val before = tab()
        val language = open<LanguageDialogFragment>(R.id.rl_setting_language)
        language.rl_french.performClick()
        language.txt_save.performClick()
        // Choosing French fetches the French text for error 3 into the local database.
        Phone.run({ stored().getNotificationDetails(3, "fr") != null })
        assertEquals("pH trop haut", stored().getNotificationDetails(3, "fr")!!.notification_title)
        assertEquals("fr", SharedUtils.getPref("language"))
        // The open dialog already shows its heading in the chosen language.
        assertEquals("Choisir la langue", language.txt_select.text.toString())

        // Closing the dialog brings the Settings tab back anew, in the chosen language.
        language.img_bar.performClick()
        Phone.run({ tab() != null && tab() !== before && Phone.dialogs().isEmpty() })
        val again = open<LanguageDialogFragment>(R.id.rl_setting_language)
        // drop(1) skips the first text of the dialog's view; the next three are the heading and
        // the two language options, all in French.
        assertEquals(listOf("Choisir la langue", "Anglais", "Français"), Phone.texts(again.myView).drop(1).take(3))
    }

    @Test
    fun deleteAccountAsksTwice_thenTheAccountIsGone_andSignInShows() {
        server = SignedIn.server()
        settings()
        val delete = open<DeleteAccountDialogFragment>(R.id.rl_setting_delete)
        delete.txt_delete.performClick()
        Phone.run({ Phone.dialogs().any { it is DeleteAccountQuestionDialogFragment } })
        // Answering no returns to the first delete dialog alone, and the server still has the
        // account.
        dialog<DeleteAccountQuestionDialogFragment>().txt_no.performClick()
        Phone.run({ Phone.dialogs() == listOf(delete) })
        assertEquals(SignedIn.EMAIL, server.account(SignedIn.EMAIL)?.email)

        delete.txt_delete.performClick()
        Phone.run({ Phone.dialogs().any { it is DeleteAccountQuestionDialogFragment } })
        // Answering yes deletes the account on the server and locally, then shows SignInActivity.
        dialog<DeleteAccountQuestionDialogFragment>().txt_yes.performClick()
        Phone.run({ Phone.top is SignInActivity })
        assertNull(server.account(SignedIn.EMAIL))
        assertNull(stored().getUsersByEmail(SignedIn.EMAIL))
    }

    @Test
    fun theWebsiteOfTheRegionOpens_andSignOutClearsAllAndShowsWelcome() {
        server = SignedIn.server()
        // Region 1 makes the website row open the URL ending in /eu.
        server.device(SignedIn.SERIAL)!!.region = 1
        settings()
        Phone.top.findViewById<View>(R.id.rl_setting_website).performClick()
        Phone.run({ Phone.outside.isNotEmpty() })
        val browser = Phone.outside.single()
        // The row starts an ACTION_VIEW intent for the region's URL instead of showing it in the
        // app.
        assertEquals(listOf(Intent.ACTION_VIEW, "https://www.vendor.example/eu"), listOf(browser.action, browser.dataString))

        // The tab's own loads settle first: an answer landing after the sign-out would store the device again.
        Phone.run({ server.settled })
        Phone.top.findViewById<View>(R.id.rl_setting_signOut).performClick()
        Phone.run({ Phone.top is WelcomeActivity })
        // getPref with default 0 for user_id, so 0 means the id was removed.
        assertEquals(listOf(null, null, 0), listOf(SharedUtils.getPref("email"), SharedUtils.getPref("SerialNumber"),
            SharedUtils.getPref(Phone.app, "user_id", 0)))
        // The tables are emptied by background tasks.
        Phone.run({ stored().run { listOf(getAllUsers().size, getAllDevice().size, getAllNotification().size) } == listOf(0, 0, 0) })
    }

    @Test
    fun outsideEuropeTheBrandsSiteOpens() {
        server = SignedIn.server()
        // Region 2 opens the URL ending in /au instead.
        server.device(SignedIn.SERIAL)!!.region = 2
        settings()
        Phone.top.findViewById<View>(R.id.rl_setting_website).performClick()
        Phone.run({ Phone.outside.isNotEmpty() })
        assertEquals("https://www.vendor.example/au", Phone.outside.single().dataString)
    }

    @Test
    fun deviceInfoShowsTheDeviceFromTheService_withoutTheServerSwitch() {
        server = SignedIn.server()
        // Sets the heat pump and firmware on the server so the dialog must show values fetched
        // from it.
        server.device(SignedIn.SERIAL)!!.apply { heatPump = "hp-01"; firmwareVersion = "4.2.1" }
        settings()
        val info = open<DebugDialogFragment>(R.id.rl_setting_device_info)
        // The serial line ends with the serial once the device has loaded.
        Phone.run({ info.txt_serial.text.endsWith(SignedIn.SERIAL) })
        // The device info rows show serial, device id, heat pump and firmware, in this order.
        assertEquals(listOf("Serial number: dwlg-0001", "Device ID: 1", "Heat pump: hp-01", "Firmware version: 4.2.1"),
            Phone.texts(info.rl_deviceInfo))
        // The server switch row is hidden in this dialog.
        assertEquals(View.GONE, info.rl_ApiSelector.visibility)
    }

    companion object {
        /**
         * Used both as the second account's email and as the text expected in its user row.
         */
        const val BOB = "bob@example.com"
    }
}
