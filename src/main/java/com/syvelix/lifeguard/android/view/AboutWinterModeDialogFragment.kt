/*
 * A frameless dialog pinned to the bottom of the screen that closes when its bar image is tapped
 * and runs the stored listener on every dismissal, however it is closed. onCreate sets the style,
 * onCreateView inflates the layout and wires the bar, and onStart sizes the window. The window's
 * height depends on the screen's width in dp.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

class AboutWinterModeDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View
    lateinit var img_bar: ImageView
    private var listener: MyDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so the dialog's size comes from the setLayout
        // call in onStart.
        myView = inflater.inflate(R.layout.aboutwintermodedialog, null)
        img_bar = myView.findViewById(R.id.img_aboutwintermodedialig_bar)
        img_bar.setOnClickListener { dismiss() }
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // is called in onCreate rather than later.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        //////////// Set size for Dialog //////////////////////
        dialog?.window!!.apply {
            val lp = attributes
            lp.gravity = Gravity.BOTTOM
            // ANDing with the inverse clears only FLAG_DIM_BEHIND and keeps every other flag, so
            // the screen behind the dialog is not darkened.
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            attributes = lp

            val dm = resources.displayMetrics
            val width = dm.widthPixels
            val height = dm.heightPixels
            val screenWidthDp = resources.configuration.screenWidthDp
            // Narrower screens get a taller dialog, and the width is always the full screen
            // because 14/14 leaves it unchanged. For example, at 380 dp on a 1080x2280 px display
            // the window is 1080 by 2280*65/100 = 1482 px, and above 400 dp it would be 1140 px.
            if (screenWidthDp <= 360) {
                dialog?.window!!.setLayout(width * 14 / 14, height * 8 / 10)
            } else if (screenWidthDp <= 400) {
                dialog?.window!!.setLayout(width * 14 / 14, height * 65 / 100)
            } else {
                dialog?.window!!.setLayout(width * 14 / 14, height * 5 / 10)
            }

        }
        dialog?.window!!.setWindowAnimations(R.style.dialog_animation_fade)
    }

    override fun onClick(v: View?) {
        v!!.id
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // setDialogListener must be called before the dialog is dismissed for the listener to be
        // notified; if no listener is set, nothing is called.
        this.listener?.execute()
    }

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
