/*
 * Shows a bottom-anchored dialog that fetches the user's invite code when it is created and then,
 * on a tap of send, either emails an invite carrying that code or redeems it. onCreateView reads
 * the demo flag, inflates the layout, binds the views in setUpView and only then starts
 * getInviteCode. inviteUser checks the email field and chooses sendUserInvite or userRedeemInvite.
 * Each of these shows the progress bar until a DeviceService callback hides it, and on success
 * shows a toast and dismisses. A listener registered through setDialogListener runs after the
 * dialog is dismissed.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.EmailInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.Emailinvite
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRsponse
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.UserCode
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.syvelix.lifeguard.lifeguardlibrary.utils.SharedUtils

import java.util.concurrent.CountDownLatch

class InviteUserDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var txt_Email: TextView

    lateinit var img_bar: ImageView
    lateinit var myView: View
    lateinit var viewModel: LifeguardViewModel
    lateinit var rl_email: RelativeLayout
    lateinit var progressBar: ProgressBar
    lateinit var edt_Email: EditText
    lateinit var txt_send: TextView
    lateinit var txt_code: TextView
    private var listener: MyDialogListener? = null
    /**
     * True only when the "demo_type" preference equals "Sales"; it is read once per onCreateView,
     * and while it is true the fetched code is not shown and taps on send do nothing.
     */
    var demoMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This must run before setUpView and getInviteCode, because both the send click handler
        // and the code callback read demoMode.
        demoMode = SharedUtils.getPref(context!!, "demo_type", "") == "Sales"
        myView = inflater.inflate(R.layout.inviteuser, null)
        img_bar = myView.findViewById(R.id.img_inviteusers_bar)
        img_bar.setOnClickListener { dismiss() }
        // setUpView assigns txt_code, which the success callback in getInviteCode writes to, so
        // setUpView has to come first.
        setUpView()
        getInviteCode()
        return myView
    }

    /**
     * Requests the user's code and puts it in txt_code on success, unless in demo mode; onError
     * and onComplete leave txt_code as it was.
     */
    private fun getInviteCode() {
        val lock = CountDownLatch(1)
        DeviceService.getInviteCode(object: LifeGuardCallback<UserCode, Throwable> {
            override fun onSuccess(result: UserCode) {
                if(!demoMode)
                    txt_code.text = result.code.toString()
                lock.countDown()
            }
            override fun onError(error: Throwable) {
                lock.countDown()
            }

            override fun onComplete() {
                System.out.print("complete")
                lock.countDown()
            }
        })
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
     */
    fun showProgress(isLoading: kotlin.Boolean) {

        if (isLoading)
            progressBar.visibility = View.VISIBLE
        else
            progressBar.visibility = View.GONE
    }

    /**
     * A successful send hides the progress bar, shows a toast and dismisses, which in turn fires
     * the dialog listener through onDismiss; onError and onComplete only hide the progress bar and
     * keep the dialog open.
     */
    private fun sendUserInvite(emailInviteRequest: EmailInviteRequest) {
        val latch = CountDownLatch(1)
        this.showProgress(true)
        DeviceService.userEmailInvite(emailInviteRequest, object: LifeGuardCallback<Emailinvite, Throwable> {
            override fun onSuccess(result: Emailinvite) {
                latch.countDown()
                showProgress(false)
                Toast.makeText(this@InviteUserDialogFragment.context, getString(R.string.user_invited), Toast.LENGTH_SHORT).show()
                dismiss()
            }

            override fun onError(error: Throwable) {
                latch.countDown()
                showProgress(false)
            }

            override fun onComplete() {
                System.out.print("complete")
                latch.countDown()
                showProgress(false)
            }
        })
    }

    /**
     * Follows the same flow as sendUserInvite but redeems the code, and its success toast uses the
     * same user_invited string.
     */
    private fun userRedeemInvite(redeemInviteRequest: RedeemInviteRequest) {
        val latch = CountDownLatch(1)
        this.showProgress(true)
        DeviceService.userRedeemInvite(redeemInviteRequest, object: LifeGuardCallback<RedeemInviteRsponse, Throwable> {
            override fun onSuccess(result: RedeemInviteRsponse) {
                latch.countDown()
                showProgress(false)
                Toast.makeText(this@InviteUserDialogFragment.context, getString(R.string.user_invited), Toast.LENGTH_SHORT).show()
                dismiss()
            }

            override fun onError(error: Throwable) {
                latch.countDown()
                showProgress(false)
            }

            override fun onComplete() {
                System.out.print("complete")
                latch.countDown()
                showProgress(false)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        // The dialog window is sized here, because it is only available once the dialog has been
        // created.
        val win = dialog?.window!!
        val params = win.attributes
        params.gravity = Gravity.BOTTOM
        // ANDing with the inverse clears just the FLAG_DIM_BEHIND bit, so the screen behind stays
        // undimmed and the other flags are kept.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        win.attributes = params
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // The height is chosen by configuration width in dp: up to 360 gives 80% of the pixel
        // height, 361 to 400 gives 70%, and wider gives 60%. For example, 411dp on a screen 2000px
        // tall gives 1200px, and the width is always the full pixel width.
        val screenHeight = resources.configuration.screenWidthDp
        if (screenHeight <= 360) {
            dialog?.window!!.setLayout(14 * width / 14, 8 * height / 10)
        } else if (screenHeight <= 400) {
            dialog?.window!!.setLayout(14 * width / 14, 70 * height / 100)
        } else {
            dialog?.window!!.setLayout(14 * width / 14, 6 * height / 10)
        }
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

        }
    }

    fun setUpView() {


        // The ViewModel is scoped to this fragment instance.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_send = myView.findViewById(R.id.txt_inviteusers_inviteuser)
        txt_Email = myView.findViewById(R.id.txt_signin_email)
        txt_code = myView.findViewById(R.id.txt_code)
        edt_Email = myView.findViewById(R.id.edt_signin_email)
        rl_email = myView.findViewById(R.id.rl_signin_email)
        progressBar = myView.findViewById(R.id.progressBar)

        // In demo mode a tap on send is ignored, so no request is made.
        txt_send.setOnClickListener {
            if(!demoMode)
                inviteUser()
        }

        // Each focus change is passed to focusListener with the "Email" label, which moves the
        // label in or out.
        edt_Email.setOnFocusChangeListener { view,has_Focus ->
            focusListener(rl_email, edt_Email, txt_Email, "Email", has_Focus)
        }

    }

    private fun inviteUser() {
        // Trimming means an email field holding only spaces counts as empty and takes the redeem
        // path.
        val email = edt_Email.text.trim().toString()
        var isValid = true

        // An empty email redeems the code instead of sending an invite
        if(email.length != 0) {

            // Only a non-empty email is matched against Android's Patterns.EMAIL_ADDRESS; a
            // mismatch switches the label to error text and colour and blocks every request, while
            // a match sets the normal label back.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {


                txt_Email.text = resources.getString(R.string.enter_username)

                txt_Email.setTextColor(ContextCompat.getColor(context!!, R.color.error))
                isValid = false
            } else {
                txt_Email.text = resources.getString(R.string.email)
                txt_Email.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
            }
        }

        if (isValid) {
            // The code sent is whatever txt_code shows after trimming, so if the fetch has not yet
            // succeeded, or demo mode is on, it is the text txt_code held before.
            val code = txt_code.text.trim().toString()
            if(email.length == 0) {
                userRedeemInvite(RedeemInviteRequest(code))
            } else {
                // The configuration locale in string form, such as "en_US", is sent along with the
                // email and the code.
                val locale = resources.configuration.locale.toString()
                sendUserInvite(EmailInviteRequest(email, code, locale))
            }
        }


    }

    /**
     * Floats the label: on focus the label appears, the hint clears and a top margin of 20 is set.
     * On losing focus with blank text the label empties, the margin resets and the hint returns;
     * with text present the label stays. The background resource is the same in both cases.
     */
    fun focusListener(rlName: RelativeLayout, edtName: EditText, txtName: TextView, name: String, has_Focus: Boolean) {
        val params = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.layoutParams = params
        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
            edtName.hint = ""
            params.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.bg_round_black)
        } else {
            rlName.setBackgroundResource(R.drawable.bg_round_black)
            if (edtName.text.trim().length < 1) {
                txtName.text = ""
                params.setMargins(0, 0, 0, 0)
                edtName.hint = name
            } else {
                txtName.text = name
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
    }

    /**
     * A later call replaces the earlier listener; if none is ever set, onDismiss runs nothing.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
