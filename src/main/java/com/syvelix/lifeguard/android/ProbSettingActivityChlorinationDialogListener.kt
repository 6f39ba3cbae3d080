/*
 * Listener for the chlorination dialog on ProbSettingActivity: a connection change reloads status
 * only while the activity reports online, and execute removes the dialog view from cl_main.
 */
package com.syvelix.lifeguard.android

import android.view.View

import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener

class ProbSettingActivityChlorinationDialogListener(probSettingActivity: ProbSettingActivity, v:View) :ProbSettingDialogsListener {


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
