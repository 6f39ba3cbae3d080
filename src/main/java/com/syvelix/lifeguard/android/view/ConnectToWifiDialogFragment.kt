/*
 * Shows a no-frame sheet anchored to the bottom of the screen, without dimming. It covers the full
 * screen width and 70 percent of the screen height, and it slides up when started. onCreateView
 * inflates the layout and binds the add-network image through setUpView. onStart then sets the
 * window gravity and size and starts the animation.
 */
package com.syvelix.lifeguard.android.view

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

class ConnectToWifiDialogFragment : DialogFragment(), View.OnClickListener {

    lateinit var myView : View

    lateinit var img_addNetwork : ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        myView = inflater.inflate(R.layout.connecttowifi, null)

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
            // Anchors the window to the bottom edge and clears only the dim flag, keeping the
            // other flags.
            params.gravity = Gravity.BOTTOM
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

            it.attributes = params
        }

        val displayMetrics = resources.displayMetrics
        val mainScreenWidth = displayMetrics.widthPixels
        val mainScreenHeight = displayMetrics.heightPixels

        // 14/14 keeps the full width. A 1080-pixel width stays 1080.
        val width = mainScreenWidth * 14 / 14
        // 70 percent of the height, so 2000 pixels gives 1400.
        val height = mainScreenHeight * 7 / 10

        dialog?.window!!.setLayout(width, height)

        // Looks up cl_languagedialog_main. If this layout has no view with that id, the slide-up
        // animation is skipped.
        dialog?.findViewById<ConstraintLayout>(R.id.cl_languagedialog_main)?.let { dialogLayout ->
            val animator = AnimationUtils.loadAnimation(activity, R.anim.slide_up_dialog)
            dialogLayout.startAnimation(animator)
        }
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {

        }
    }

    fun setUpView() {
        // The view with id txt_connecttowifi_addnetwork is bound as an ImageView.
        img_addNetwork = myView.findViewById(R.id.txt_connecttowifi_addnetwork)
    }
}
