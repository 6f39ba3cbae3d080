/*
 * Presents a frameless dialog from a layout, which closes when its bar image is tapped. onCreate
 * sets the style ahead of dialog creation, onCreateView inflates the content, and onStart, with
 * the window now present, anchors it at the bottom, clears the dim, picks a height from the screen
 * width in dp and adds a fade animation. onDismiss passes each dismissal on to the listener from
 * setDialogListener.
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
class AboutCoverModeDialogFragment : DialogFragment(), View.OnClickListener {
    private var listener: MyDialogListener? = null
    lateinit var img_bar: ImageView
    lateinit var myView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = inflater.inflate(R.layout.aboutcovermodedialog, null)
        img_bar = myView.findViewById(R.id.img_aboutcovermodedialig_bar)
        // The tap leads through dismiss to onDismiss, so the listener is notified as well.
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
        // Masking with the inverted flag turns the dim off and leaves all other flags unchanged.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = params

        // call when fragment start
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val conf: Configuration = resources.configuration
        val widthDp = conf.screenWidthDp
        // Height shrinks as the dp width grows: on a 2000 px tall screen, up to 360 dp yields 1600
        // px, 361 to 400 dp yields 1300 px and more than 400 dp yields 1000 px; 14 * width / 14 is
        // just the full width.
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
        // Fires on every dismissal, including the bar tap. Nothing runs if setDialogListener was
        // never called.
        listener?.execute()
    }

    /**
     * Replaces any listener set before; it must be set before dismissal to be called.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
