/*
 * Shows a full-screen, borderless pop-up dialog with a back button and a "connect now" button.
 * onCreate picks the frameless style, onCreateView inflates the layout and wires both buttons to
 * this fragment, and onStart sizes and centres the window and plays the entry animation. Clicks
 * either close the dialog or open ConnectNVHeatPumpDialogFragment on top of it.
 */
package com.syvelix.lifeguard.android.view

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R

class NirvanaPumpDialogFragment:DialogFragment(),View.OnClickListener{
    companion object
    {
    lateinit var dialog:DialogFragment
    }
    lateinit var myView: View
    lateinit var img_back:ImageView
    lateinit var txt_connectNow:TextView
    lateinit var cl_main:ConstraintLayout
    override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View?
    {
        myView=inflater.inflate(R.layout.niravanaheatpump,container,false)
        setUpView()
        return myView
    }

    override fun onCreate(savedInstanceState:Bundle?)
    {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the standard dialog frame, so the inflated layout and the given
        // theme decide how the dialog looks.
        setStyle(STYLE_NO_FRAME, R.style.colorPickerStyle)
    }

    /**
     * Adds a semi-transparent tinted view over the given parent. A 0-by-0 size with all four edges
     * tied to the parent makes it stretch over the whole parent, and bringToFront draws it above
     * the existing children.
     */
    fun makeview(mParentLayout: ConstraintLayout, context: Context):View
    {
        var v = TextView(getContext())
        v.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.bg_tinted, requireContext().theme))
        v.setAlpha(0.6F)
        val layoutParams =
            ConstraintLayout.LayoutParams(
                0,
                0
            )
        layoutParams.bottomToBottom = mParentLayout.getId()
        layoutParams.topToTop = mParentLayout.getId()
        layoutParams.startToStart = mParentLayout.getId()
        layoutParams.endToEnd = mParentLayout.getId()
        mParentLayout.addView(v, layoutParams)
        v.bringToFront()
        return v
    }

    override fun onStart() {
        super.onStart()

        val window = dialog?.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        // Clearing FLAG_DIM_BEHIND with a bitwise and-not keeps every other window flag and stops
        // the screen behind the dialog from being darkened.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp

        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val dialogWindow: Window? = dialog?.window
        // Both expressions reduce to the full screen size, so a 1080 by 2340 pixel display gives a
        // 1080 by 2340 window.
        dialogWindow!!.setLayout(14 * width / 14, 100 * height / 100)

        // This runs in onStart, after onCreateView has supplied the content, so the lookup can
        // succeed; if the layout has no such id, the !! throws.
        cl_main = dialog?.findViewById<ConstraintLayout>(R.id.cl_connect_main)!!
        cl_main.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.pop_up_dialog))
    }

    override fun onClick(v:View?)
    {
        when(v!!.id)
        {
            img_back.id -> dismiss()
            txt_connectNow.id->{
                var connectDialog=ConnectNVHeatPumpDialogFragment()
                // The connect dialog is shown on top of this one, which stays open under it.
                connectDialog!!.show(fragmentManager!!, "ConnectNiravamaPumoDialog")
            }
        }
    }

    /**
     * Needs myView to be set already, so it is only safe after the inflate in onCreateView.
     */
    fun setUpView()
    {
        img_back=myView.findViewById(R.id.img_connect_back)
        txt_connectNow=myView.findViewById(R.id.txt_connect_connectnow)

        img_back.setOnClickListener(this)
        txt_connectNow.setOnClickListener(this)
    }
}
