/*
 * Listener for the pH dialog, with the same steps as the other probe listeners: reload status when
 * back online, and remove the view from cl_main on execute.
 */
package com.syvelix.lifeguard.android

import android.view.View

import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener

class ProbSettingActivityPhDialogListener(private var probSettingActivity: ProbSettingActivity,var v:View) : ProbSettingDialogsListener {


    var activity = probSettingActivity
    var view = v


    override fun onConnectionChnage() {
        if(activity.isOnline(activity.context)){
            activity.loadStatus()
        }
    }

    override fun execute() {
        activity.cl_main.removeView(view)
    }
}
