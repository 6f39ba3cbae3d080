/*
 * Shows a progress bar and a progress text in a dialog pinned to the bottom of the screen, without
 * darkening the screen behind it. onCreate sets a style with no title, onCreateView inflates the
 * layout and binds both views through setUpView, and onStart sizes the window and plays a slide-up
 * animation. Reading the lateinit progress fields before onCreateView has run throws.
 */
package com.syvelix.lifeguard.android.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.syvelix.lifeguard.android.R

class SoftwareUpdateDialogFragment:DialogFragment(),View.OnClickListener {
    lateinit var myView:View
    lateinit var pb_graph:ProgressBar
    lateinit var txt_progres:TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.softwareupdate, null)
        // setUpView reads myView, so it must run after the assignment above.
        setUpView()
        return myView
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.colorPickerStyle)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val wlp: WindowManager.LayoutParams = window!!.attributes

        wlp.gravity = Gravity.BOTTOM

        // ANDing with the inverse clears only FLAG_DIM_BEHIND and keeps the other flags; the
        // change applies once the attributes are written back.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window!!.attributes = wlp
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels

        // On a 1080 by 2340 px screen this gives 1002 by 1638, because integer division truncates.
        dialog!!.window!!.setLayout((width * 13) / 14, (height * 7)/10)
        var dialogView:ConstraintLayout?=null
            if (dialog!= null){
               dialogView = dialog!!.findViewById<ConstraintLayout>(R.id.cl_languagedialog_main)
            }
        // If the dialog has no view with this id, dialogView stays null and the animation is
        // skipped.
        dialogView?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up_dialog))


    }

    override fun onClick(p0: View?) {
        when(p0!!.id){
        }
    }
    fun setUpView(){
        pb_graph = myView.findViewById(R.id.pb_softareupdate_graph)
        txt_progres = myView.findViewById(R.id.txt_softwareupdate_progress)
    }
}
