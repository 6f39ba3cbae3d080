/*
 * A centred confirmation dialog that shows serialnumber and closes when the done text is tapped,
 * running an optional MyDialogListener on every dismissal. setUpView copies serialnumber into its
 * TextView once, while the view is created, so the caller must set it before the dialog is shown.
 * onStart measures the content at screen width and sizes the window to fit it, then plays a pop-up
 * animation.
 */
package com.syvelix.lifeguard.android.view

import android.content.DialogInterface
import android.os.Bundle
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

class ConnectedDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView: View
    lateinit var txt_done: TextView
    lateinit var cl_main: ConstraintLayout

    /**
     * Read only in setUpView, so changes made after the view exists are not displayed.
     */
    var serialnumber: String = ""

    private var listener: MyDialogListener?= null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        myView = inflater.inflate(R.layout.connecteddialog, null)
        setUpView()
        return myView
    }

    override fun onStart() {
        super.onStart()
        val wlp = dialog?.window!!.attributes

        wlp.gravity = Gravity.CENTER
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialog?.window?.attributes = wlp

        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val smallestWidth = this.resources.configuration.screenWidthDp

        // Measures at exactly the screen width with no height limit, which gives the content's
        // natural height.
        cl_main.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));

        // Converts that height plus 100px of padding into a whole percentage of the screen height.
        // For example, 900px of content on a 2000px screen gives (1000 * 100) / 2000 = 50. Integer
        // division truncates, so 1050px becomes 52, which is 1040px.
        val measuredHeight= (cl_main.measuredHeight+100)*100 /height

        // Width is 12/14, about 86%, of the screen width.
        dialog?.window!!.setLayout(width * 12 / 14, height * measuredHeight /100)

        // Runs on every onStart, so the pop-up animation plays again each time the dialog becomes
        // visible.
        dialog?.findViewById<ConstraintLayout>(R.id.cl_connecteddialog_main)    ?.startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog))

    }



    override fun onClick(view: View) {
        when (view.id) {
        }
    }

    fun setUpView() {

        txt_done = myView.findViewById(R.id.txt_connecteddialog_done)
        cl_main = myView.findViewById(R.id.cl_connecteddialog_main)
        // Dismissing runs onDismiss, which then calls the registered listener.
        txt_done!!.setOnClickListener { dismiss() }

        val txt_serialnumber = myView.findViewById<TextView>(R.id.txt_connecteddialog_serial)
        txt_serialnumber.text = serialnumber

    }



    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
    }

    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
