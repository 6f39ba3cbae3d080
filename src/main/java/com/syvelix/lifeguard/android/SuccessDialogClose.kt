/*
 * Close handler for the success dialog. It finishes this activity and the ones below it in the
 * task, then opens the sign-in screen.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.content.Intent

class SuccessDialogClose(private val activity: UpdatePasswordActivity, private val context: Context) :  UpdatePasswordActivity.onDialogClick{
    override fun onClose() {
        activity.finishAffinity()
        val intent = Intent(context, SignInActivity::class.java)
        activity.startActivity(intent)
    }


}
