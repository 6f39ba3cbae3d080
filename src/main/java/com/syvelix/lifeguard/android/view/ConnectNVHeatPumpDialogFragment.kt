/*
 * Collects a pump code from a single text field, asks DeviceService.nirvanaGetPumpStatus whether
 * that pump is on, and registers it through DeviceService.registerHeatPump only when it is. While
 * the requests run, a ConnectingHeatpumpDialogFragment is shown; the status and registration
 * callbacks dismiss it and then either show a toast or open a ConnectSuccessDialogFragment. Both
 * child dialogs are shown on the fragment manager stored in manager. onCreateView must assign
 * myView before setUpView runs, because every view lookup goes through it.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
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
import androidx.fragment.app.FragmentManager

import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpData
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.heatpump.ConnectHeatPumpReq
import com.syvelix.lifeguard.lifeguardlibrary.device.presenter.DeviceService
import com.syvelix.lifeguard.lifeguardlibrary.utils.Debug
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback
import com.google.gson.Gson

import java.util.concurrent.CountDownLatch

class ConnectNVHeatPumpDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View

    lateinit var txt_continue: TextView
    lateinit var MAC_code: EditText
    lateinit var txt_id: TextView
    lateinit var rl_id: RelativeLayout
    lateinit var img_back: ImageView
    lateinit var progressBar: ProgressBar

    /**
     * Reassigned in setUpView once the view exists; the connecting and success dialogs are shown
     * on this manager with a non-null assertion.
     */
    var manager: FragmentManager? = fragmentManager

    private var listener: MyDialogListener? = null

    /**
     * Replaced with a new instance each time Continue is pressed with a non-blank code; every
     * outcome of the status and registration calls dismisses it.
     */
    lateinit var heatpumpConnectDialogFragment: ConnectingHeatpumpDialogFragment
    lateinit var connectSuccessDialogFragment: ConnectSuccessDialogFragment


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without a parent, so the root view's own layout params are not applied; the
        // window size set in onStart controls the size instead.
        myView = inflater.inflate(R.layout.nirvanaheatpumpconnect, null)

        img_back = myView.findViewById(R.id.img_back)

        img_back.setOnClickListener {
            dismiss()
        }

        // Must come after myView is assigned, since setUpView finds all of its views through it.
        setUpView()

        return myView
    }

    fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
            progressBar.visibility = View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Shows the dialog without the default frame, using the app's own dialog style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle);

    }

    public override fun onStart() {
        super.onStart();

        val window = dialog?.window
        val windowParams = window!!.attributes
        windowParams.gravity = Gravity.BOTTOM
        // ANDing with the inverted flag clears only the dim-behind bit and keeps every other
        // window flag, so the screen behind is not darkened.
        windowParams.flags = windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams

        val displaymetrics = resources.displayMetrics

        val width = displaymetrics.widthPixels
        val height = displaymetrics.heightPixels

        // Both ratios equal one, so the window fills the screen: a 1080 by 2340 display gives a
        // 1080 by 2340 window.
        dialog?.window!!.setLayout(width * 14 / 14, height * 100 / 100)

        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade);

    }


    fun setUpView() {

        txt_continue = myView.findViewById(R.id.txt_continue)
        txt_id = myView.findViewById(R.id.txt_id)
        MAC_code = myView.findViewById(R.id.edt_code)
        rl_id = myView.findViewById(R.id.rl_id)
        progressBar = myView.findViewById(R.id.progressBar)

        manager = fragmentManager

        txt_continue.setOnClickListener {


            // Input is trimmed, so " AB12 " is sent as "AB12"; input that is blank after trimming
            // does nothing at all.
            val code = MAC_code.text.toString().trim()

            if (MAC_code.text.toString().trim().length != 0) {


                // A null result dismisses the connecting dialog and shows the error message, or a
                // default text when there is none. A pump that is on is registered, with the code
                // used as both cardId and uid. Any other status dismisses the dialog and shows the
                // default text. If the fragment is no longer attached, the toast is skipped.
                DeviceService.nirvanaGetPumpStatus(code, { it, error ->
                    if (it == null) {
                        heatpumpConnectDialogFragment.dismiss()
                        Toast.makeText(
                            context ?: return@nirvanaGetPumpStatus,
                            error?.message ?: "Something went wrong, please check your pump is connected to the internet",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (it.isOn) {
                        val req = ConnectHeatPumpReq()
                        req.cardId = code
                        req.uid = code
                        registerHeatPump(req)
                    } else {
                        heatpumpConnectDialogFragment.dismiss()
                        Toast.makeText(
                            context ?: return@nirvanaGetPumpStatus,
                            "Something went wrong, please check your pump is connected to the internet",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })

                // Created and shown right after the status request is sent, so it covers the wait
                // for both network calls.
                heatpumpConnectDialogFragment = ConnectingHeatpumpDialogFragment()

                heatpumpConnectDialogFragment.show(manager!!, "ConnectingHeatpumpDialog")

            }

        }

        // Turns the label above the field into a floating label that follows the field's focus.
        MAC_code.setOnFocusChangeListener { v, hasFocus ->

            focusListener(rl_id, MAC_code, txt_id, "Id", hasFocus)
        }

    }

    /**
     * When the field gains focus, the label shows the name, the hint is cleared and the label gets
     * a top margin of 20. When it loses focus and is empty, the label is cleared, the hint comes
     * back and the margin returns to 0. Text that is not empty keeps the label. The background is
     * the same in both cases.
     */
    private fun focusListener(
        rlName: RelativeLayout,
        edtName: EditText,
        txtName: TextView,
        name: String,
        has_Focus: Boolean
    ) {
        // This same params object is edited in place by the setMargins calls below.
        val params = txtName.layoutParams as LinearLayout.LayoutParams
        txtName.setLayoutParams(params)
        if (has_Focus) {
            txtName.text = name
            txtName.setTextColor(ContextCompat.getColor(context!!, R.color.text_Secondary))
            edtName.setHint("")
            params.setMargins(0, 20, 0, 0)
            rlName.setBackgroundResource(R.drawable.bg_round_black)
        } else {
            rlName.setBackgroundResource(R.drawable.bg_round_black)
            if (edtName.getText().trim().length == 0) {
                txtName.text = ""
                edtName.setHint(name)
                params.setMargins(0, 0, 0, 0)
            } else
                txtName.text = name
        }

    }

    /**
     * Sends the request and lets the callback close the connecting dialog and report the result.
     */
    fun registerHeatPump(connectHeatPumpReq: ConnectHeatPumpReq) {


        // Counted down by onSuccess, by onError(Throwable) and by onComplete.
        val latch = CountDownLatch(1)

        val callback = object : LifeGuardCallback<ConnectHeatPumpData, Throwable> {

            override fun onError(error: Throwable, message: String) {
                super.onError(error, message)
            }

            // On success, the connecting dialog is replaced by the success dialog.
            override fun onSuccess(data: ConnectHeatPumpData) {
                latch.countDown()
                Debug.e("--registerHeatPump--", "result"+ Gson().toJson(data))

                heatpumpConnectDialogFragment.dismiss()

                connectSuccessDialogFragment= ConnectSuccessDialogFragment()

                connectSuccessDialogFragment.show(manager!!, "ConnectingHeatpumpDialog")

                // Confirming the success dialog also closes this dialog.
                connectSuccessDialogFragment.setDialogListener(object : MyDialogListener {
                    override fun execute() {
                        dismiss()
                    }
                })
            }

            // Dismisses the connecting dialog and shows the error message, or the default text,
            // only while a context is still attached.
            override fun onError(error: Throwable) {
                error!!.printStackTrace()
                Debug.e("--registerHeatPump--", "error"+ Gson().toJson(error))
                heatpumpConnectDialogFragment.dismiss()
                context?.let {
                    Toast.makeText(
                        it,
                        error.message ?: "Something went wrong, please check your pump is connected to the internet",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                latch.countDown()
            }

            override fun onComplete() {
                System.out.print("complete")
                // Dismisses the connecting dialog again, in case onSuccess or onError has not
                // already done so.
                heatpumpConnectDialogFragment.dismiss()

                latch.countDown()
            }

        }

        DeviceService.registerHeatPump(connectHeatPumpReq, callback)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Stores the listener.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
    }


}
