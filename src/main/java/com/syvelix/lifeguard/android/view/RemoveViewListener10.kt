/*
 * A dialog listener that, when executed, removes its given view from the fragment's cl_main
 * layout. Connection changes are ignored.
 */
package com.syvelix.lifeguard.android.view

import android.view.View
import com.syvelix.lifeguard.android.utils.ProbSettingDialogsListener

class RemoveViewListener10(private val fragment: ModeFragment,
                           private val view: View) : ProbSettingDialogsListener {
    override fun execute() {
        fragment.cl_main.removeView(view)
    }

    override fun onConnectionChnage() {
    }

}
