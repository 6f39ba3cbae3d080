/*
 * Close handler for the error dialog; it does nothing, so the user stays on the password form.
 */
package com.syvelix.lifeguard.android

class ErrorDialogClose :  UpdatePasswordActivity.onDialogClick{
    override fun onClose() {

    }
}
