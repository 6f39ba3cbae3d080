/*
 * Callback with two no-argument methods, so, unlike a single-method listener, it cannot be a
 * lambda.
 */
package com.syvelix.lifeguard.android.utils;

public interface MyManageUserDialogListener {

    void execute();
    void inviteUser();
}
