/*
 * A frameless dialog pinned to the bottom of the screen where the user types an invite code and
 * taps continue to redeem it. inviteUser trims the text and rejects codes shorter than 4
 * characters by turning the txt_code label into an error; otherwise sendUserInvite passes a
 * RedeemInviteRequest to DeviceService.userRedeemInvite with the progress bar shown. On success it
 * starts SignInActivity in a new task and dismisses; on error it shows a toast and leaves the
 * dialog open. The lateinit views exist only after onCreateView has run setUpView, so they must
 * not be touched before then.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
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
import com.syvelix.lifeguard.android.ScanWifiActivity
import com.syvelix.lifeguard.android.SignInActivity
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRequest
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.invitecode.RedeemInviteRsponse
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback

import java.util.concurrent.CountDownLatch

class ConnectWithCodeDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View
    lateinit var txt_continue: TextView
    lateinit var txt_code: TextView
    lateinit var edt_code: EditText
    lateinit var rl_code: RelativeLayout

    lateinit var img_back: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var viewModel: LifeguardViewModel
    private var listener: MyDialogListener?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default dialog frame and applies the colorPickerStyle theme; size and position
        // are set later in onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the root's XML layout_ params are ignored; the window
        // size comes from onStart instead.
        myView = inflater.inflate(R.layout.connect_with_code, null)
        setUpView()
        return myView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window

        val wlp = window!!.attributes

        wlp.gravity = Gravity.BOTTOM
        // Clears only the FLAG_DIM_BEHIND bit and keeps the other flags, so the screen behind the
        // sheet is not darkened.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // screenWidthDp is the current width in dp and selects the height share: at most 360dp
        // gives 80%, at most 400dp gives 70%, anything wider gives 60%. For example, 411dp on a
        // 2000px-tall screen gives 1200px.
        val smallestWidth = this.resources.configuration.screenWidthDp

        if (smallestWidth <= 360) {
            // width * 14 / 14 equals the full screen width.
            dialog!!.window!!.setLayout(width * 14 / 14, height * 80 / 100)
        } else if (smallestWidth <= 400) {
            dialog!!.window!!.setLayout(width * 14 / 14, height * 70 / 100)
        } else {
            dialog!!.window!!.setLayout(width * 14 / 14, height * 60 / 100)
        }

        dialog!!.window!!.setWindowAnimations(R.style.dialog_animation_fade)

    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }

    fun setUpView() {

        // ViewModelProviders.of(this) scopes the view model to this fragment rather than to its
        // activity.
        viewModel = ViewModelProviders.of(this).get(LifeguardViewModel::class.java)
        txt_continue = myView.findViewById(R.id.txt_continue)
        txt_code = myView.findViewById(R.id.txt_code)
        edt_code = myView.findViewById(R.id.edt_code)
        rl_code = myView.findViewById(R.id.rl_code)
        img_back = myView.findViewById(R.id.img_back)
        progressBar = myView.findViewById(R.id.progressBar)

        // Dismissing here also runs any listener registered through setDialogListener, by way of
        // onDismiss.
        img_back!!.setOnClickListener { dismiss() }

        txt_continue!!.setOnClickListener {
            inviteUser()
        }

        edt_code!!.setOnFocusChangeListener { _, has_Focus ->
            focusListener(rl_code, edt_code, txt_code, "Code", has_Focus)
        }
    }

    /**
     * Validates the typed code and, only if it passes, sends it; the txt_code label serves as both
     * the field title and the error message.
     */
    private fun inviteUser() {
        var cancel = false
        val code = edt_code!!.getText().trim().toString()

        // The length < 4 test already covers the empty case; "  ab1 " trims to 3 characters and
        // fails, while " ab12" passes.
        if (code.length == 0 || code.length < 4) {
            val error = resources.getString(R.string.enter_valid_code)
            txt_code.text = error
            txt_code.setTextColor(ContextCompat.getColor(context!!, R.color.error))
            cancel = true
        } else {
            // Restores the normal label and colour, so an earlier error disappears once a valid
            // code is entered.
            val error = resources.getString(R.string.code)
            txt_code.text = error
            txt_code.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
        }


        if (!cancel) {
            val redeemInviteRequest = RedeemInviteRequest(
                    code
            )
            sendUserInvite(redeemInviteRequest)
        }
    }

    /**
     * Floating-label behaviour: gaining focus moves the label above the field and clears the hint.
     * Losing focus with blank text puts the hint back and clears the label. txtName's parent must
     * be a LinearLayout, or the cast below throws.
     */
    fun focusListener(rlName: RelativeLayout, edtName: EditText, txtName: TextView, name: String, has_Focus: Boolean) {

        // params is the object the view already holds, so the setMargins calls below change it in
        // place.
        val params = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.layoutParams = params

        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
            edtName.hint = ""
            // The 20 is in raw pixels, not dp.
            params.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.bg_round_black)
        } else {
            rlName.setBackgroundResource(R.drawable.bg_round_black)
            val text = edtName.getText()
            if (text.trim().length == 0) {
                txtName.text = ""
                edtName.hint = name
                params.setMargins(0, 0, 0, 0)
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

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }


    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
     */
    fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE)
        } else {
            progressBar.setVisibility(View.GONE)
        }
    }

    private fun sendUserInvite(redeemInviteRequest: RedeemInviteRequest) {

        val latch = CountDownLatch(1)

        // The bar is shown before the request, and each callback below hides it again.
        showProgress(true)

        DeviceService.userRedeemInvite(redeemInviteRequest, object : LifeGuardCallback<RedeemInviteRsponse, Throwable> {
            override fun onSuccess(model: RedeemInviteRsponse) {

                latch.countDown()
                // The reply can arrive after the dialog is closed; without this check, context!!
                // below would throw on a detached fragment.
                if (!isAdded) return

                showProgress(false)
                val intent = Intent(context, SignInActivity::class.java)
                // NEW_TASK is set because the activity is started from a plain Context rather than
                // through the fragment.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(intent)

                dismiss()
            }

            override fun onError(throwable: Throwable) {
                latch.countDown()
                if (!isAdded) return
                // The dialog stays open after a failure, so the user can correct the code and
                // press continue again.
                Toast.makeText(context!!, getString(R.string.could_not_use_invite_code), Toast.LENGTH_LONG).show()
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
     * Dismisses first, which runs any dialog listener, then opens ScanWifiActivity; context!!
     * throws if the fragment is already detached.
     */
    fun showWifiPage(){
        dismiss()
        val intent= Intent(context, ScanWifiActivity::class.java)
        context!!.startActivity(intent)
    }

}
