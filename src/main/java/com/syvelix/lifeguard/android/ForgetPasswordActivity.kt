/*
 * Lets a user ask for a password-reset email. Continue checks the typed address, wraps it in a
 * PwdRequest and hands it to DeviceService.resetUserPwd. While the request runs, the button is
 * disabled and blanked and a progress bar shows; both callback branches undo that and open a
 * non-cancellable dialog through showDialog. On success, closing the dialog clears the task and
 * opens UpdatePasswordActivity with the address in the "Email" extra; on error it empties the
 * field. setUpView must run before any listener is attached, because it binds every lateinit
 * field.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.pwd.PwdResponse
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback

import java.util.concurrent.CountDownLatch

class ForgetPasswordActivity : AppCompatActivity() {
    private lateinit var viewModel: LifeguardViewModel
    lateinit var img_Back: ImageView
    lateinit var img_solar: ImageView

    lateinit var txt_Continue: TextView
    lateinit var txt_Email: TextView
    lateinit var edt_Email: EditText
    lateinit var rl_email: RelativeLayout
    lateinit var rl_loading: ProgressBar

    /**
     * Holds the activity itself so that code inside anonymous callback objects, where this means
     * the object, can still build Intents.
     */
    var context: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgetpassword)

        setUpView()

        /*
        * back to login screen
        * */

        img_Back.setOnClickListener {
            kotlin.run {
                // Opens SignInActivity and then sets the slide transition, which
                // overridePendingTransition applies to the activity just started.
                startActivity(Intent(this, SignInActivity::class.java))
                overridePendingTransition(R.anim.slide_right_dialog, R.anim.slide_left_dialog)
            }
        }

        /*
        * Continue reset password
        * */
        txt_Continue.setOnClickListener {
            sendEmail()
        }

        /*
        * change ui behaviour of the email label on focus change
        * */

        edt_Email.setOnFocusChangeListener { _, has_Focus ->
            focusListener(rl_email, edt_Email, txt_Email, "Email", has_Focus)
        }
    }

    /*
* setup UI
* */

    fun setUpView() {
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)

        img_Back = findViewById(R.id.img_forgetpassword_back)
        img_solar = findViewById(R.id.img_forgetpassword_solar)

        txt_Continue = findViewById(R.id.txt_forgetpassword_reset)
        txt_Email = findViewById(R.id.txt_forgetpassword_email)

        edt_Email = findViewById(R.id.edt_forgetpassword_email)

        rl_email = findViewById(R.id.rl_forgetpassword_email)
        rl_loading = findViewById(R.id.pro_forgetpassword_loadingPanel)
    }

/*
* label behaviour on focus / defocus of EditText
* */

    fun focusListener(
        rlName: RelativeLayout, edtName: EditText,
        txtName: TextView, name: String, has_Focus: Boolean
    ) {
        // The cast needs the label's parent to be a LinearLayout. The same params object is
        // changed below, so the margins apply to this label.
        val params = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.layoutParams = params
        // On focus the label takes the field name, the hint is cleared and the label drops 20 px,
        // so the name moves from inside the box to above it.
        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_Secondary
                )
            )
            edtName.hint = ""
            params.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.shapeactive_m)
        } else {
            rlName.setBackgroundResource(R.drawable.shapepasive_m)
            // A field holding only spaces counts as empty: the label is cleared and the name
            // returns as the hint. Any real text keeps the label in place.
            if (edtName.text.trim().length < 1) {
                txtName.text = ""
                edtName.hint = name
                params.setMargins(0, 0, 0, 0)
            } else {
                txtName.text = name
            }
        }
    }

/*
* setup anim
* */

    override fun onStart() {
        super.onStart()
        // Sets the window's enter and exit animation style each time the activity becomes visible.
        window!!.setWindowAnimations(R.style.dialog_animation_RtoL)
    }

    /*
    * validate the email and send the password reset request
    * */

    fun sendEmail() {
        val email = edt_Email.text.trim().toString()
        if (email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            txt_Email.text = resources.getString(R.string.email)
            txt_Email.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_Secondary
                )
            )
            // Disabled before sending so repeated taps can't queue extra requests; both callback
            // branches enable it again.
            txt_Continue.isEnabled = false
            val pwdRequest = PwdRequest(
                email
            )
            // The loading state below is set after this call returns.
            requestPasswordReset(pwdRequest)

            txt_Continue.text = ""
            rl_loading.visibility = View.VISIBLE


            val anim = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            anim.repeatCount = 100
            anim.duration = 1000
            anim.fillAfter = true

        } else {
            // No request is sent; the label turns into the enter_username prompt in the error
            // colour until a valid address is submitted.
            txt_Email.text = resources.getString(R.string.enter_username)
            txt_Email.setTextColor(ContextCompat.getColor(this, R.color.error))

        }


    }
    fun requestPasswordReset(pwdRequest: PwdRequest) {
        val latch = CountDownLatch(1)
        var pwd: PwdResponse? = null;
        // The callback methods change views directly, so they must run on the main thread.
        DeviceService.resetUserPwd(pwdRequest, object : LifeGuardCallback<PwdResponse, Throwable> {
            override fun onComplete() {
                latch.countDown()
                print("complete")
            }

            override fun onSuccess(result: PwdResponse) {
                latch.countDown()
                pwd = result
                // Restores the Continue text, enables the button and hides the progress bar, the
                // same steps as the error branch.
                txt_Continue.text = resources.getString(R.string.continuebtn)
                txt_Continue.isEnabled = true
                rl_loading.visibility = View.INVISIBLE
                showDialog(getString(R.string.check_your_email), getString(R.string.reset_link), object : onDialogClick {
                    override fun onClose() {
                        // Finishes this activity and those below it in the task before starting
                        // UpdatePasswordActivity.
                        finishAffinity()
                        val intent = Intent(context, UpdatePasswordActivity::class.java)
                        intent.putExtra("Email", pwdRequest.email)
                        startActivity(intent)
                    }
                })
            }

            override fun onError(error: Throwable) {
                latch.countDown()
                txt_Continue.text = resources.getString(R.string.continuebtn)
                txt_Continue.isEnabled = true
                rl_loading.visibility = View.INVISIBLE
                showDialog(getString(R.string.whoops), getString(R.string.email_invalid), object : onDialogClick {
                    override fun onClose() {
                        // Only the text is cleared; the label and hint keep whatever state
                        // focusListener last set.
                        edt_Email.setText("")
                    }
                })
            }
        })

    }
    /**
     * Single-method hook that showDialog runs after its OK button dismisses the dialog.
     */
    interface onDialogClick {
        public fun onClose();
    }

    fun showDialog(title: String, msg: String, click: onDialogClick) {
        // The dialog can't be cancelled, so it only closes through OK, and onClose runs each time
        // it closes.
        val builder = AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                    dialog.dismiss()
                    click.onClose()

                })

        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }

}
