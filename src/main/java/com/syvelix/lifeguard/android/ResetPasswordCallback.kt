/*
 * Receives the result of the password reset request and brings the update password screen back
 * from its loading state. A successful response is stored in the shared reference. On success or
 * error, the reset button gets its label back and is enabled, the spinner is hidden, and a dialog
 * shows the result. The dialog's close handler is SuccessDialogClose on success, which goes to
 * sign-in, or ErrorDialogClose on error, which keeps the form.
 */
package com.syvelix.lifeguard.android

import android.content.Context
import android.view.View

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.ResetPassResponse
import com.syvelix.lifeguard.lifeguardlibrary.utils.LifeGuardCallback

import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

class ResetPasswordCallback(
  private val lock: CountDownLatch,
  private val response: Ref.ObjectRef<ResetPassResponse>, private val activity: UpdatePasswordActivity,
  private val context: Context
) : LifeGuardCallback<ResetPassResponse, Throwable> {

  override fun onSuccess(result: ResetPassResponse) {
    // The latch from resetUserPassword starts at one. Counting down past zero has no effect, so a
    // later onComplete call after this is harmless.
    response.element = result
    lock.countDown()
    // Puts back the label that resetPassword cleared and enables the button again for another
    // attempt.
    activity.txt_reset.text = activity.resources.getString(R.string.reset)
    activity.txt_reset.isEnabled = true
    activity.rl_loading.visibility = View.INVISIBLE
    activity.showDialog(activity.getString(R.string.Saved),activity.getString(R.string.password_updated),SuccessDialogClose(activity, context))

  }


  override fun onError(error: Throwable) {
    lock.countDown()
    activity.txt_reset.text= activity.resources.getString(R.string.reset)
    activity.txt_reset.isEnabled = true
    activity.rl_loading.visibility = View.INVISIBLE
    // ErrorDialogClose does nothing on close, so the entered passwords and pin stay in place for a
    // retry.
    activity.showDialog( activity.getString(R.string.whoops), activity.getString(R.string.error_reset_password), ErrorDialogClose())
  }

  override fun onError(e: Throwable, message: String) {
    super.onError(e, message)
  }

  override fun onComplete() {
    // Counts down the same latch as onSuccess and onError; whichever of them runs first opens it.
    lock.countDown()
    print("complete")
  }

}
