/*
 * Shows a pH calibration panel as a dialog anchored to the bottom of the screen at full width and
 * seven tenths of the screen height. Back presses and outside taps do not close it, so the close
 * image is the only way out. Every close goes through onDismiss, which calls an optional listener.
 * onClick has no branches, and setUpView only wires the close image.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.syvelix.lifeguard.android.R
import com.syvelix.lifeguard.android.utils.MyDialogListener

class CalibratePhDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View
    lateinit var img_close: ImageView
    private var listener: MyDialogListener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        myView = inflater.inflate(R.layout.calibrateph, null)
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()

        // Blocks the back button and outside taps; the close image calls cancel directly, so it
        // still works.
        dialog?.setCancelable(false)

        // Anchor the dialog to the bottom of the screen without dimming the background
        val window = dialog?.window!!
        val windowParams = window.attributes
        windowParams.gravity = Gravity.BOTTOM
        windowParams.flags =
            windowParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = windowParams
        val dm = resources.displayMetrics

        val width = dm.widthPixels
        val height = dm.heightPixels
        // width * 14 / 14 gives the full width; on a 2000-pixel-tall screen the height is 2000 * 7
        // / 10 = 1400 pixels.
        dialog?.window!!.setLayout(
            width * 14 / 14,
            height * 7 / 10
        )
        // The slide-up animation runs only if the shown layout contains this view; otherwise it is
        // skipped.
        val rl =
            dialog?.findViewById<ConstraintLayout>(R.id.cl_languagedialog_main)
        if (rl != null) {
            rl.startAnimation(
                AnimationUtils.loadAnimation(
                    activity as Context?,
                    R.anim.slide_up_dialog
                )
            )
        }
    }

    override fun onClick(p0: View?) {

        // No branches, so any click routed here does nothing beyond the non-null check on p0.
        when (p0!!.id) {
        }

    }

    fun setUpView() {
        img_close = myView.findViewById(R.id.img_calibrateph_close)
        img_close.setOnClickListener {
            dialog?.cancel()
        }


    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, with the listener from setDialogListener if one is set.
        listener?.execute()
    }

    /**
     * Optional; without it, closing the dialog notifies no one.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }

}
