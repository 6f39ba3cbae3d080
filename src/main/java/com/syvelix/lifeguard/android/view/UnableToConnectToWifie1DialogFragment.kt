/*
 * Shows a centered pop-up with a try-again text and reports the outcome through
 * ScanWifiActivity.Status and a callback. onCreateView inflates the layout, and setUpView clears
 * Status and wires the tap to set Status to "TryAgain" and dismiss. onStart runs once the dialog
 * window exists; it centers the window, clears background dimming, sets the width and plays a
 * pop-up animation. Every dismissal calls the listener from setDialogListener, which can read
 * Status to tell the tap from other dismissals.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.ScanWifiActivity
import com.syvelix.lifeguard.android.utils.MyDialogListener

class UnableToConnectToWifie1DialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var txt_tryagain:TextView
    private var listener: MyDialogListener? = null

    lateinit var myView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the root's layout width and height have no parent to
        // apply to, and the window size is set in onStart instead.
        myView = inflater.inflate(R.layout.unabletoconnectdialog, null)

        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // The window is read after super.onStart(), when the dialog has been created, and !!
        // throws if the dialog is null.
        dialog?.window!!.apply {
            val params = attributes
            params.gravity = Gravity.CENTER

            // no dimming of the content behind the dialog
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

            attributes = params
        }

        val metrics: DisplayMetrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val walkModeWidth=resources.configuration.screenWidthDp

        // Integer math: on a 1080-pixel-wide screen, 12 * 1080 / 14 = 12960 / 14 = 925 pixels,
        // about 86% of the width, while the height wraps the content.
        dialog?.window!!.setLayout(12 * width / 14, ViewGroup.LayoutParams.WRAP_CONTENT)

        val cl_main = dialog?.findViewById<ConstraintLayout>(R.id.cl_unabletoconnectdialog_main)
        cl_main?.startAnimation(AnimationUtils.loadAnimation(activity as Context, R.anim.pop_up_dialog))

    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    fun setUpView() {
        txt_tryagain = myView.findViewById(R.id.txt_unabletoconnect_tryagain)
        // Cleared when the view is built, so a value left by an earlier dialog does not pass for a
        // tap on this one.
        ScanWifiActivity.Status = ""
        txt_tryagain.setOnClickListener(View.OnClickListener {
            ScanWifiActivity.Status = "TryAgain"
            dismiss()
        })

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, after the status is set, with the listener from
        // setDialogListener if one is set.
        listener?.execute()
    }

    public fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
