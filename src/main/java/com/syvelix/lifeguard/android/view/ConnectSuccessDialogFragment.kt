/*
 * Shows a success popup, centered and without dimming, whose height follows its content. Tapping
 * the done text closes it, and closing it runs an optional listener. onCreateView inflates the
 * layout and binds the views through setUpView. onStart then places the window, measures the bound
 * content layout, sizes the window to fit it and starts the pop-up animation. The binding must
 * happen before onStart, because onStart reads the lateinit views.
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

class ConnectSuccessDialogFragment : DialogFragment(), View.OnClickListener{

    lateinit var myView : View

    var serialnumber : String = ""

    lateinit var txt_done : TextView

    lateinit var cl_main : ConstraintLayout

    private var listener: MyDialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null root, inflate does not apply the root element's layout_ attributes, so the
        // window size is set in onStart.
        myView = inflater.inflate(R.layout.connectionsuccessdialog, null)

        // Runs before the view is returned, so txt_done and cl_main are set before onStart reads
        // cl_main.
        setUpView()

        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog

        dialog?.window!!.let {
            val params = it.attributes
            params.gravity = Gravity.CENTER
            // Clears only the FLAG_DIM_BEHIND bit and keeps the other flags, so the screen behind
            // is not darkened.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

            it.attributes = params
        }

        val displayMetrics = resources.displayMetrics
        val mainScreenWidth = displayMetrics.widthPixels
        val mainScreenHeight = displayMetrics.heightPixels
        val dpWidth = resources.configuration.screenWidthDp

        // The exact screen width with an unbounded height makes measuredHeight the content's
        // natural height at full width.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(mainScreenWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(mainScreenHeight, View.MeasureSpec.UNSPECIFIED)

        cl_main.measure(widthSpec, heightSpec)

        // Fit the dialog height to the measured content plus some padding
        var height = cl_main.measuredHeight

        height += 100

        // Integer math rounds the height down to a whole percent of the screen. On a
        // 2000-pixel-high screen, a measured 519 becomes 619, then 30 percent, then 600 pixels.
        var percent = (height * 100) / mainScreenHeight

        // 12/14 of the width, so on a 1080-pixel screen 12960 / 14 gives 925.
        val width = mainScreenWidth * 12 / 14
        height = mainScreenHeight * percent / 100

        dialog?.window!!.setLayout(width, height)

        // The animation starts only if the layout is found in the dialog.
        dialog?.findViewById<ConstraintLayout>(R.id.cl_connecteddialog_main)?.let { dialogLayout ->
            val animator = AnimationUtils.loadAnimation(activity, R.anim.pop_up_dialog)
            dialogLayout.startAnimation(animator)
        }
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {

        }
    }

    fun setUpView() {
        txt_done = myView.findViewById(R.id.txt_connecteddialog_done)
        cl_main = myView.findViewById(R.id.cl_connecteddialog_main)

        txt_done.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener from setDialogListener runs here, if one is set.
        listener?.execute()
    }

    /**
     * Replaces any earlier listener, so only the last one set runs on dismiss.
     */
    fun setDialogListener(listener: MyDialogListener) {
        this.listener = listener
    }
}
