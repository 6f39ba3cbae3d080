/*
 * Displays a frameless dialog inflated from a layout, closed by tapping its bar image. onCreate
 * fixes the style before the dialog is built; onCreateView supplies the content; onStart, after
 * the window exists, places it at the bottom without a dim, sizes it by the screen width in dp and
 * sets a fade animation. Every dismissal passes through onDismiss, which calls the listener stored
 * by setDialogListener.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

/**
 * Bottom-anchored dialog. The host sets the listener to be told when the dialog is dismissed.
 */
class AboutChlorinatingModeDialogFragment:DialogFragment(),View.OnClickListener {
    private var listener: MyDialogListener? = null
    lateinit var img_bar: ImageView
    lateinit var myView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = inflater.inflate(R.layout.aboutchlorinatingmodedialog, null)
        img_bar = myView.findViewById(R.id.img_aboutchlorinatingmodedialig_bar)
        // Because dismiss ends in onDismiss, a tap on the bar also runs the listener.
        img_bar.setOnClickListener { dismiss() }
        return myView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        // anchor the dialog at the bottom without dimming what is behind it
        val window: Window = dialog?.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.BOTTOM
        params.flags =
            params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params

        // call when fragment start
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val conf: Configuration = resources.configuration
        val widthDp = conf.screenWidthDp
        // The three dp bands set only the height; with a 2000 px tall screen they give 1600 px for
        // up to 360 dp, 1300 px for 361 to 400 dp and 1000 px above 400 dp, while 14 * width / 14
        // keeps the full width.
        if (widthDp <= 360) {
            dialog?.window!!.setLayout(14 * width / 14, 8 * height / 10)
        } else if (widthDp > 360 && widthDp <= 400) {
            dialog?.window!!.setLayout(14 * width / 14, 65 * height / 100)
        } else {
            dialog?.window!!.setLayout(14 * width / 14, 5 * height / 10)
        }
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the bar tap. An unset listener is skipped here.
        listener?.execute()
    }

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
