/*
 * Shows a full-width dialog pinned to the bottom of the screen that offers two heat pump choices.
 * onCreateView inflates the layout, and setUpView routes the back image and both choice rows to
 * one onClick handler. Picking a choice opens a further DialogFragment on the same fragment
 * manager while this dialog stays open, and the back image dismisses this dialog. onStart shapes
 * the window and then fetches cl_connect_main from the dialog. makeview builds a translucent
 * tinted overlay stretched over a given ConstraintLayout.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R

class SelectHeatPumpDialogFragment : DialogFragment(), View.OnClickListener {
    lateinit var img_back: ImageView
    lateinit var rl_aquark: RelativeLayout
    lateinit var rl_niravana: RelativeLayout
    lateinit var myView: View
    lateinit var cl_main: ConstraintLayout

    companion object {
        lateinit var dialog: DialogFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager attaches the view itself.
        myView = inflater.inflate(R.layout.selectheatpumpdialog, container, false)
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = R.style.colorPickerStyle
        setStyle(DialogFragment.STYLE_NO_FRAME, theme)
    }

    /**
     * The overlay is an empty TextView on the bg_tinted colour at 60% opacity, added as the
     * parent's last child and returned to the caller.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context): View {
        // The view is built with the fragment's context, while the colour is resolved with the
        // theme of the context passed in.
        val view = TextView(getContext());
        view.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.bg_tinted,
                context.getTheme()
            )
        );
        view.alpha = 0.6f;
        // Zero size with all four edges constrained to the parent layout stretches the overlay over it
        val params = ConstraintLayout.LayoutParams(
            0,
            0
        );
        params.bottomToBottom =
            mParentLayout.id;
        params.topToTop =
            mParentLayout.id;
        params.startToStart =
            mParentLayout.id;
        params.endToEnd =
            mParentLayout.id;
        mParentLayout.addView(
            view, params
        );
        // Moves the overlay to the end of the parent's child order so it draws above siblings
        // added before it.
        view.bringToFront()

        return view
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = getDialog()?.getWindow()
        val attributes: WindowManager.LayoutParams = window!!.getAttributes()
        attributes.gravity = Gravity.BOTTOM;
        // Clears only the dim bit, so whatever lies behind the dialog stays undimmed.
        attributes.flags =
            attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv();

        window.setAttributes(attributes)

        val width: Int = getResources().getDisplayMetrics().widthPixels
        getDialog()?.getWindow()!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        getDialog()?.getWindow()!!.setWindowAnimations(R.style.dialog_animation_fade)

        // Looked up on the dialog after the window is configured; the !! throws if the layout has
        // no view with this id.
        cl_main = getDialog()?.findViewById<ConstraintLayout>(R.id.cl_connect_main)!!

    }


    override fun onClick(v: View?) {

        // Ids are compared against the views bound in setUpView, so setUpView must have run before
        // any click.
        when (v!!.id) {
            img_back.id -> {
                dismiss()
            }

            rl_aquark.id -> {
                val fm = fragmentManager
                // This dialog is not dismissed first, so the new dialog stacks on top of it; the
                // fragmentManager !! throws if the fragment is detached.
                AquarkPumpDialogFragment().show(fm!!, "AquarkPumpDialog")
            }

            rl_niravana.id -> {
                val fm = fragmentManager
                NirvanaPumpDialogFragment().show(fm!!, "NiravamaPumoDialog")
            }

        }
    }

    private fun openTroubleConnectingDialog() {
        val fm = fragmentManager
        TroubleConnectingDialogFragment().show(fm!!, "TrubleConnectDialog")
    }

    fun setUpView() {

        img_back = myView.findViewById(R.id.img_connect_back)
        rl_aquark = myView.findViewById(R.id.rl_aquark)
        rl_niravana = myView.findViewById(R.id.rl_niravana)


        // All three views share this fragment as their listener, and onClick tells them apart by
        // id.
        img_back.setOnClickListener(this)
        rl_aquark.setOnClickListener(this)
        rl_niravana.setOnClickListener(this)
    }
}
