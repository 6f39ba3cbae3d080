/*
 * Shows a dialog anchored to the bottom of the screen, spanning the full width and 70% of the
 * height, with no background dimming and a slide-up animation on start. onCreate sets a title-less
 * style, onCreateView inflates the layout and looks up the connect text, and onStart sizes and
 * animates the window once it exists. No click handler or dismissal callback is set in this class.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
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

class UnableToConnectToWifieDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var txt_connect:TextView

    lateinit var myView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myView = inflater.inflate(R.layout.unabletoconnectdialog2, null)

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
            params.gravity = Gravity.BOTTOM

            // no dimming of the content behind the dialog
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

            attributes = params
        }

        val metrics: DisplayMetrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // 14 * width / 14 is the full width, so on a 1080 x 2340 screen the window is 1080 wide
        // and 7 * 2340 / 10 = 1638 pixels tall.
        dialog?.window!!.setLayout(14 * width / 14, 7 *
                height/10 )

        val cl_main = dialog?.findViewById<ConstraintLayout>(R.id.cl_languagedialog_main)
        cl_main?.startAnimation(AnimationUtils.loadAnimation(activity as Context, R.anim.slide_up_dialog))

    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    fun setUpView() {
        // txt_connect is lateinit, so reading it before this assignment throws.
        txt_connect = myView.findViewById(R.id.txt_unabletoconnect2_connect)

    }



}
