package com.syvelix.lifeguard.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvelix.lifeguard.android.SignedIn.EMAIL
import com.syvelix.lifeguard.android.SignedIn.SERIAL
import com.syvelix.lifeguard.android.view.AllowNotificationDialogFragment
import com.syvelix.lifeguard.android.view.BluetoothConnectDialogFragment
import com.syvelix.lifeguard.android.view.Terms_ConditionDialogFragment
import com.syvelix.lifeguard.lifeguardlibrary.database.AppDatabase
import com.syvelix.lifeguard.lifeguardlibrary.utils.API
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.host.Phone
import java.util.Locale

/** App start, resumed session, sign in, sign up, forgot and reset password. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val locale = Locale.getDefault()
    private val db get() = AppDatabase.getInstance(Phone.app)

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun string(id: Int) = Phone.app.getString(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** Waits for the app's alert dialog, checks what it says and taps OK. */
    private fun answerAlert(title: Int, message: Int) {
        Phone.run({ ShadowDialog.getLatestDialog()?.isShowing == true })
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf(string(title), string(message), "OK"), Phone.texts(alert.window!!.decorView))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.run()
    }

    /** With no user stored, the start points the app at debug_base_url, applies the saved language and shows the walkthrough. */
    @Test
    fun startWithoutUserShowsWalkthrough() {
        val server = Phone.boot()
        API.BASE_URL.value = "https://api.elsewhere.example/"
        SharedUtils.setPref(Phone.app, "language", "nl")
        val welcome = Phone.launch()
        assertTrue(welcome is WelcomeActivity)
        assertEquals(server.baseUrl, API.BASE_URL.value)
        assertEquals("nl", Locale.getDefault().language)
        assertEquals("nl", welcome.baseContext.resources.configuration.locale.language)
        assertTrue(Phone.screen().contains(welcome.text(R.id.btn_walkthrough_create)))
        assertTrue(Phone.screen().contains(welcome.text(R.id.txt_walkthrough_signIn)))
    }

    /** A language the app lacks is applied but saved as English; with none saved, the phone's language is saved. */
    @Test
    fun startSavesSupportedLanguageOnly() {
        Phone.boot()
        Locale.setDefault(Locale.FRANCE)
        Phone.launch()
        assertEquals("fr", SharedUtils.getPref("language"))
        SharedUtils.setPref(Phone.app, "language", "sv")
        Phone.launch()
        assertEquals("sv", Locale.getDefault().language)
        assertEquals("en", SharedUtils.getPref("language"))
    }

    /**
     * A relaunch after sign-in (an app start with a stored user) goes through the splash screen, which renews the
     * tokens, saves the country and loads the controller into the database before the dashboard opens.
     */
    @Test
    fun relaunchResumesSession() {
        val server = SignedIn.server()
        SignedIn.launch()
        val signedInToken = server.account(EMAIL)!!.refreshToken
        server.country = "NZ"
        server.device(SERIAL)!!.phTarget = 7.6
        val dashboard = Phone.top
        Phone.launch { Phone.top is MainActivity && Phone.top !== dashboard }
        val ann = server.account(EMAIL)!!
        assertNotEquals(signedInToken, ann.refreshToken)
        assertEquals(ann.refreshToken, SharedUtils.getPref("refresh_token"))
        // The database is written by background tasks.
        Phone.run({ db.UsersDao().findByUserId(ann.id)?.user_refreshToken == ann.refreshToken })
        assertEquals("nz", SharedUtils.getUserCountry(Phone.app))
        assertEquals(SERIAL, SharedUtils.getPref("SerialNumber"))
        Phone.run({ db.DeviceDao().findByDeviceSerialNumber(SERIAL)?.device_phTarget == 7.6 })
    }

    /** A user with no controller is offered the Bluetooth setup over the splash screen. */
    @Test
    fun userWithoutDeviceIsOfferedBluetoothSetup() {
        SignedIn.server(device = false)
        SignedIn.launch { Phone.dialogs().any { it is BluetoothConnectDialogFragment } }
        assertTrue(Phone.top is SplashActivity)
        assertEquals(string(R.string.You_need_to_setup_deivce), ShadowToast.getTextOfLatestToast())
        assertTrue(db.DeviceDao().getAll().isEmpty())
    }

    /** Once the user's controller is linked elsewhere, the relaunch stores it once and opens the dashboard. */
    @Test
    fun relaunchStoresNewlyLinkedDevice() {
        val server = SignedIn.server(device = false)
        SignedIn.launch { Phone.dialogs().any { it is BluetoothConnectDialogFragment } }
        server.addDevice(SERIAL, EMAIL)
        Phone.launch { Phone.top is MainActivity }
        Phone.run({ db.DeviceDao().getAll().isNotEmpty() })
        assertEquals(listOf(SERIAL), db.DeviceDao().getAll().map { it.device_serialNumber })
    }

    /** A refresh token that the service refuses sends the user to sign-in. */
    @Test
    fun refusedRefreshGoesToSignIn() {
        val server = SignedIn.server()
        SignedIn.launch()
        server.account(EMAIL)!!.refreshToken = "revoked"
        Phone.launch { Phone.top is SignInActivity }
        assertEquals(string(R.string.Something_went_wrong_signin_again), ShadowToast.getTextOfLatestToast())
    }

    /** Signing in stores the session and the user, then the splash screen opens the dashboard. */
    @Test
    fun signInStoresSession() {
        val server = SignedIn.server()
        SignedIn.launch()
        val ann = server.account(EMAIL)!!
        assertEquals(ann.id, SharedUtils.getPref(Phone.app, "user_id", 0))
        assertEquals(EMAIL, SharedUtils.getPref("email"))
        assertEquals(ann.refreshToken, SharedUtils.getPref("refresh_token"))
        // The database is written by background tasks.
        Phone.run({ db.UsersDao().findByEmail(EMAIL)?.user_firstname == "Ann" &&
            db.DeviceDao().findByDeviceSerialNumber(SERIAL)?.device_Id == ann.deviceId })
    }

    /** A wrong password shows its message and keeps the form; an empty e-mail is marked and sends nothing. */
    @Test
    fun signInRefusesWrongPasswordAndEmptyEmail() {
        SignedIn.server()
        SignedIn.launch(password = "Wrong1234") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(string(R.string.email_password_notvalid), ShadowToast.getTextOfLatestToast())
        val signIn = Phone.top as SignInActivity
        assertEquals(0, SharedUtils.getPref(Phone.app, "user_id", 0))
        signIn.type(R.id.edt_signin_email, " ")
        signIn.tap(R.id.txt_signin_continue)
        assertEquals(string(R.string.enter_username), signIn.text(R.id.txt_signin_email))
        assertEquals(string(R.string.continuebtn), signIn.text(R.id.txt_signin_continue))
        assertTrue(signIn.findViewById<View>(R.id.txt_signin_continue).isEnabled)
    }

    private fun openSignUp(): Activity {
        Phone.launch().tap(R.id.btn_walkthrough_create)
        return Phone.run({ Phone.top is SignUpActivity })
    }

    private fun Activity.fillSignUp(password: String, repeat: String) {
        type(R.id.edt_createaccount_firstName, "Bea")
        type(R.id.edt_createaccount_lastName, "Cole")
        type(R.id.edt_createaccount_email, "bea@example.com")
        type(R.id.edt_createaccount_password, password)
        type(R.id.edt_createaccount_repeatpassword, repeat)
    }

    /**
     * The Terms dialog ticks its box, the privacy link opens the browser, and a complete form creates the
     * account, then asks about notifications, then offers the Bluetooth setup.
     */
    @Test
    fun signUpCreatesAccount() {
        val server = Phone.boot()
        val signUp = openSignUp()
        signUp.fillSignUp("Secret123", "Secret123")
        signUp.tap(R.id.txt_createaccount_terms)
        Phone.run({ Phone.dialogs().any { it is Terms_ConditionDialogFragment } })
        Phone.dialogs().single().requireView().findViewById<View>(R.id.img_termscondition_agree).performClick()
        Phone.run({ Phone.dialogs().isEmpty() })
        assertTrue(signUp.findViewById<CheckBox>(R.id.chk_createaccount_agree).isChecked)
        Phone.run({ SharedUtils.getUserCountry(Phone.app) == "au" })
        signUp.tap(R.id.txt_createaccount_privacy_policy)
        Phone.run()
        assertEquals(Intent.ACTION_VIEW, Phone.outside.last().action)
        assertEquals("https://www.pumpmaker.example/au/privacy-policy", Phone.outside.last().dataString)
        signUp.findViewById<CheckBox>(R.id.chk_createaccount_privacy_policy_agree).isChecked = true
        signUp.tap(R.id.img_createaccount_continue)
        Phone.run({ Phone.dialogs().any { it is AllowNotificationDialogFragment } })
        val bea = server.account("bea@example.com")!!
        assertEquals("Secret123", bea.secret)
        assertEquals(bea.id, SharedUtils.getPref(Phone.app, "user_id", 0))
        Phone.run({ db.UsersDao().findByUserId(bea.id)?.user_lastname == "Cole" })
        Phone.dialogs().single().requireView().findViewById<View>(R.id.txt_notification_next).performClick()
        Phone.run({ Phone.dialogs().any { it is BluetoothConnectDialogFragment } })
    }

    /** Names, e-mail, the password rule, the repeat and both boxes each hold the form back. */
    @Test
    fun signUpRefusesIncompleteForm() {
        val server = Phone.boot()
        val signUp = openSignUp()
        signUp.type(R.id.edt_createaccount_email, "bea@")
        signUp.type(R.id.edt_createaccount_password, "secret123")
        signUp.type(R.id.edt_createaccount_repeatpassword, "secret123")
        signUp.tap(R.id.img_createaccount_continue)
        assertEquals(string(R.string.field_empty), signUp.text(R.id.txt_createaccount_firstName))
        assertEquals(string(R.string.field_empty), signUp.text(R.id.txt_createaccount_lastName))
        assertEquals(string(R.string.enter_username), signUp.text(R.id.txt_createaccount_email))
        assertEquals(string(R.string.invalid_password), signUp.text(R.id.txt_createaccount_password))
        assertEquals(string(R.string.password_not_match), signUp.text(R.id.txt_createaccount_repeatpassword))
        assertTrue(ShadowToast.showedToast(string(R.string.agree_error)))
        assertTrue(ShadowToast.showedToast(string(R.string.agree_privacy_error)))
        signUp.fillSignUp("Secret123", "Secret124")
        signUp.findViewById<CheckBox>(R.id.chk_createaccount_agree).isChecked = true
        signUp.findViewById<CheckBox>(R.id.chk_createaccount_privacy_policy_agree).isChecked = true
        signUp.tap(R.id.img_createaccount_continue)
        assertEquals(string(R.string.password), signUp.text(R.id.txt_createaccount_password))
        assertEquals(string(R.string.password_not_match), signUp.text(R.id.txt_createaccount_repeatpassword))
        assertTrue(signUp.findViewById<View>(R.id.img_createaccount_continue).isEnabled)
        Phone.run()
        assertTrue(server.accounts.isEmpty())
    }

    /** Opens forgot-password from sign-in and asks for a reset of [email]. */
    private fun forgot(email: String): Activity {
        Phone.launch().tap(R.id.txt_walkthrough_signIn)
        Phone.run({ Phone.top is SignInActivity }).tap(R.id.txt_signin_forgetpass)
        val forget = Phone.run({ Phone.top is ForgetPasswordActivity })
        forget.type(R.id.edt_forgetpassword_email, email)
        forget.tap(R.id.txt_forgetpassword_reset)
        return forget
    }

    /**
     * Forgot password makes the service send a PIN and opens the reset screen with the e-mail; a
     * wrong PIN shows its message, the right one sets the new password, which then signs in.
     */
    @Test
    fun forgotAndResetPassword() {
        val server = SignedIn.server()
        forgot(EMAIL)
        answerAlert(R.string.check_your_email, R.string.reset_link)
        val update = Phone.run({ Phone.top is UpdatePasswordActivity }) as UpdatePasswordActivity
        assertEquals(EMAIL, update.email)
        val pin = server.resetPin(EMAIL)!!
        update.type(R.id.edt_onetimepassword_password, "12345")
        update.type(R.id.edt_updatepassword_password, "Newpass123")
        update.type(R.id.edt_updatepassword_repeatpassword, "Newpass123")
        update.tap(R.id.txt_updatepassword_reset)
        answerAlert(R.string.whoops, R.string.error_reset_password)
        assertTrue(Phone.top is UpdatePasswordActivity)
        update.type(R.id.edt_onetimepassword_password, pin)
        update.tap(R.id.txt_updatepassword_reset)
        answerAlert(R.string.Saved, R.string.password_updated)
        Phone.run({ Phone.top is SignInActivity })
        assertEquals("Newpass123", server.account(EMAIL)!!.secret)
        SignedIn.launch(password = "Newpass123")
    }

    /** An e-mail the service does not know shows its message and clears the field. */
    @Test
    fun forgotPasswordRefusesUnknownEmail() {
        SignedIn.server()
        val forget = forgot("nobody@example.com")
        answerAlert(R.string.whoops, R.string.email_invalid)
        assertEquals("", forget.text(R.id.edt_forgetpassword_email))
        assertTrue(Phone.top is ForgetPasswordActivity)
    }
}
