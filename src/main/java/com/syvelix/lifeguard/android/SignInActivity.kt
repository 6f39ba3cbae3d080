/*
 * Runs a sign-in screen. It binds the layout's views, restyles the email and password fields as
 * they gain and lose focus, and checks the email before sending the credentials through
 * DeviceService.userLogin. On success, the login callback replaces the stored user through the
 * view model and saves the tokens in ContextManager and shared preferences. It then relaunches
 * SplashActivity as a fresh task on completion; on error it restores the Continue button and shows
 * a toast. setUpView must run before any listener is attached, because every lateinit view and the
 * view model are assigned there.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.Login
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.OutputCreateUser
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.ContextManager
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.util.concurrent.CountDownLatch

class SignInActivity : AppCompatActivity() {

    /**
     * These views are lateinit and assigned only in setUpView, so reading one before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var txt_SignUp: TextView
    lateinit var txt_ForgetPassword: TextView
    lateinit var img_Back: ImageView
    lateinit var img_solar: ImageView

    lateinit var txt_Continue: TextView
    lateinit var txt_Email: TextView
    lateinit var txt_Password: TextView
    lateinit var edt_Email: EditText
    lateinit var edt_Password: EditText
    lateinit var rl_email: RelativeLayout
    lateinit var rl_password: RelativeLayout
    lateinit var pb_loading: ProgressBar

    /**
     * Scoped to this activity through ViewModelProviders; the login callback uses it to clear the
     * stored users and insert the new one.
     */
    private lateinit var viewModel: LifeguardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.signin)

        setUpView()

        // The lambda returns true for every action, so the keyboard action is always consumed, but
        // only IME_ACTION_DONE starts a sign-in.
        edt_Password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
               signIn()
            }
            true
        }

        // overridePendingTransition is called right after finish so the slide animation applies to
        // this screen's exit.
        img_Back.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)
        }

        txt_SignUp.setOnClickListener {
            val intent = Intent(this, SignUpActivity::class.java)
            startActivity(intent)
        }

        txt_Continue.setOnClickListener {
            signIn()
        }

        txt_ForgetPassword.setOnClickListener {
            val intent = Intent(this, ForgetPasswordActivity::class.java)
            startActivity(intent)
        }

        // Both fields share focusListener, each passing its own container, input, floating label
        // and the name to show.
        edt_Email.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            focusListener(rl_email, edt_Email, txt_Email, "Email", b)
        }

        edt_Password.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            focusListener(rl_password, edt_Password, txt_Password, "Password", b)
        }
    }

    /**
     * Must be called after setContentView, since findViewById searches the inflated signin layout;
     * each view's type comes from the property it is assigned to.
     */
    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_SignUp = findViewById(R.id.txt_signin_signup)
        txt_ForgetPassword = findViewById(R.id.txt_signin_forgetpass)
        img_Back = findViewById(R.id.img_signin_back)
        img_solar = findViewById(R.id.img_signin_solar)
        txt_Continue = findViewById(R.id.txt_signin_continue)
        txt_Email = findViewById(R.id.txt_signin_email)
        txt_Password = findViewById(R.id.txt_signin_password)
        edt_Email = findViewById(R.id.edt_signin_email)
        edt_Password = findViewById(R.id.edt_signin_password)
        rl_email = findViewById(R.id.rl_signin_email)
        rl_password = findViewById(R.id.rl_signin_password)
        pb_loading = findViewById(R.id.pro_signin_loadingPanel)
    }

    /**
     * Moves the field's name between hint and label. On focus the label shows the name, the hint
     * is cleared, the label gets a 20-pixel top margin and the container an active background. On
     * blur the container turns passive. If the trimmed text is empty, the label is blanked and the
     * name returns to the hint with zero margin; otherwise the label keeps the name. For example,
     * typing only spaces and then leaving shows the hint again, because trim() leaves nothing.
     */
    private fun focusListener(rlName: RelativeLayout, edtName: EditText, txtName: TextView, name: String, has_Focus: Boolean) {
        val params = txtName.getLayoutParams() as LinearLayout.LayoutParams
        txtName.setLayoutParams(params)
        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
            edtName.setHint("")
            params.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.shapeactive_m)
        } else {
            rlName.setBackgroundResource(R.drawable.shapepasive_m)
            if (edtName.text.trim().isEmpty()) {
                txtName.text = ""
                edtName.hint = name
                params.setMargins(0, 0, 0, 0)
            } else {
                txtName.text = name
            }
        }
    }

    /**
     * Both inputs are trimmed before use. Only the email is validated here: it must be non-empty
     * and match Patterns.EMAIL_ADDRESS, and the password goes through unchecked.
     */
    private fun signIn() {
        val email = edt_Email.text.trim().toString()
        val password = edt_Password.text.trim().toString()

        var emailState = true

        when {
            // An input such as "user@" fails the pattern, so the label shows the enter-username
            // message in the error color and no request is sent.
            email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                txt_Email.text = resources.getString(R.string.enter_username)
                txt_Email.setTextColor(ContextCompat.getColor(this, R.color.error))
                emailState = false
            }
            else -> {
                txt_Email.text = resources.getString(R.string.email)
                txt_Email.setTextColor(ContextCompat.getColor(this, R.color.text_Secondary))
            }
        }

        if(emailState){
            // Continue is disabled before the request so further taps cannot send a second login
            // while one is pending; onSuccess and onError both re-enable it.
            txt_Continue.isEnabled = false
            userLogin(Login(email , password), this)
            txt_Continue.text = ""
            pb_loading.visibility = View.VISIBLE
            val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.repeatCount = 30
            rotate.duration = 500
            rotate.fillAfter = true
        }
    }

    /**
     * Sends the credentials through DeviceService.userLogin and handles the outcome in a
     * LifeGuardCallback. moveToDashboard is a local flag that onSuccess sets and onComplete reads,
     * so the screen changes on completion only after a success. Each of the three callbacks counts
     * the latch down from 1.
     */
    private fun userLogin(login: Login, context: Context) {
        val countDownLatch = CountDownLatch(1)
        var authToken: OutputCreateUser? = null
        var moveToDashboard = false
        DeviceService.userLogin(login, object : LifeGuardCallback<OutputCreateUser, Throwable> {
            override fun onComplete() {
                System.out.print("complete")
                if (moveToDashboard) {
                    // finishAffinity closes this activity and those below it in the task, so going
                    // back from SplashActivity does not return to sign-in.
                    finishAffinity()
                    val intent = Intent(context, SplashActivity::class.java)
                    startActivity(intent)
                }
                countDownLatch.countDown()
            }

            override fun onSuccess(result: OutputCreateUser) {
                countDownLatch.countDown()
                authToken = result
                // The view model's user rows are cleared before this login's user is inserted
                // below.
                viewModel.deleteAllUsers()
                // The entity copies each field of the returned user in the constructor's order,
                // with the session token last; the !! makes a missing user throw
                // NullPointerException inside this callback.
                val userInfo = UsersEntity(
                        authToken?.user!!.id,
                        authToken?.user!!.firstname,
                        authToken?.user!!.lastname,
                        authToken?.user!!.email,
                        authToken?.user!!.userId,
                        authToken?.user!!.password,
                        authToken?.user!!.country,
                        authToken?.user!!.city,
                        authToken?.user!!.language,
                        authToken?.user!!.deviceId,
                        authToken?.user!!.createdAt,
                        authToken?.user!!.updatedAt,
                        authToken?.user!!.updatesok,
                        authToken?.user!!.allowsnotifications,
                        authToken?.user!!.isInvited,
                        authToken?.user!!.isadmin,
                        authToken?.user!!.isdisabled,
                        authToken?.user!!.islifeguard,
                        authToken?.user!!.lifedevicetargets,
                        authToken?.user!!.lifepoolmode,
                        authToken?.user!!.lifeshedules,
                        authToken?.user!!.marketingmaterialok,
                        authToken?.user!!.notifications,
                        authToken?.user!!.organisationid,
                        authToken?.user!!.privledgelevel,
                        authToken?.user!!.pushToken,
                        authToken?.user!!.refreshToken,
                        authToken?.token
                )

                viewModel.insert(userInfo)

                // The token, user id and refresh token are kept in ContextManager for the running
                // process and in shared preferences, together with the email, under the keys
                // auth_token, refresh_token, user_id and email.
                ContextManager.setmToken(authToken!!.token)
                ContextManager.setmUserId(authToken!!.user.id)
                ContextManager.setmRefreshToken(authToken!!.refreshToken)

                SharedUtils.setPref(this@SignInActivity, "auth_token", authToken!!.token)
                SharedUtils.setPref(this@SignInActivity, "refresh_token", authToken!!.refreshToken)
                SharedUtils.setPref(this@SignInActivity, "user_id", authToken!!.user.id)
                SharedUtils.setPref(this@SignInActivity, "email", authToken!!.user.email)

                // demo_type becomes Sales only for one fixed account email; any other account
                // overwrites it with a blank value, so a flag from an earlier login does not carry
                // over.
                if (authToken!!.user.email == "sales.account@example.com") {
                    SharedUtils.setPref(this@SignInActivity, "demo_type", "Sales")
                } else {
                    SharedUtils.setPref(this@SignInActivity, "demo_type", "")
                }

                // The button is restored here as well, because after a success the screen stays
                // visible until onComplete navigates away.
                txt_Continue.text = resources.getString(R.string.continuebtn)
                txt_Continue.isEnabled = true
                pb_loading.visibility = View.INVISIBLE

                moveToDashboard = true
            }

            // Every failure, whether bad credentials or a network error, gets the same invalid
            // email-or-password toast; the error's own message goes only to Debug.e.
            override fun onError(error: Throwable) {
                countDownLatch.countDown()
                Debug.e("ERROR", error?.localizedMessage)
                txt_Continue.text = resources.getString(R.string.continuebtn)
                txt_Continue.isEnabled = true
                pb_loading.visibility = View.INVISIBLE
                Toast.makeText(context, resources.getString(R.string.email_password_notvalid), Toast.LENGTH_LONG).show()
            }
        })
    }

}
