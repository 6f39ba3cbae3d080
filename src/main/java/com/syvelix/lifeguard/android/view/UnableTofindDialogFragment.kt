/*
 * Shows a centered pop-up whose try-again text only dismisses it, leaving the follow-up to the
 * callback registered through setDialogListener. onCreate sets a title-less style, and
 * onCreateView inflates the layout and wires the tap. onStart runs once the window exists; it
 * centers the window, clears background dimming, sizes it and plays a pop-up animation. The width
 * is always 12/14 of the screen, while the share of the height is picked from the screen width in
 * dp.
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
import com.syvelix.lifeguard.android.utils.MyDialogListener

class UnableTofindDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var txt_tryagain:TextView
    private var listener: MyDialogListener? = null

    lateinit var myView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myView = inflater.inflate(R.layout.unabletofinddialog, null)

        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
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
        // narrower screens get a taller share of the screen height
        if (walkModeWidth<=360){
            dialog?.window!!.setLayout(12 *
                    width / 14, 70 * height/100 )
        }
        else if (walkModeWidth<=400){
            dialog?.window!!.setLayout(12 *
                    width / 14, 60 * height/100 )

        }
        else{
            dialog?.window!!.setLayout(12 *
                    width / 14, 5 * height/10 )

        }

        val cl_main = dialog?.findViewById<ConstraintLayout>(R.id.cl_unabletofinddialog_main)
        // The ?. call skips the animation if findViewById finds no view with that id in the
        // dialog.
        cl_main?.startAnimation(AnimationUtils.loadAnimation(activity as Context, R.anim.pop_up_dialog))

    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    fun setUpView() {
        txt_tryagain = myView.findViewById(R.id.txt_unabletofind_tryagain)
        // Dismissing is the whole tap action, and any follow-up lives in the listener run by
        // onDismiss.
        txt_tryagain.setOnClickListener(View.OnClickListener {
            dismiss()
        })

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, including back press or an outside tap, not only try
        // again, with the listener from setDialogListener if one is set.
        listener?.execute()
    }

    /**
     * A later call replaces the earlier listener, so only the last one runs on dismissal.
     */
    public fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
