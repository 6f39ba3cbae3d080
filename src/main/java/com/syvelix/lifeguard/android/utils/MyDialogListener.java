/*
 * Callback with a single no-argument method, so it can be given as a lambda.
 */
package com.syvelix.lifeguard.android.utils;

public interface MyDialogListener {

    void execute();

}
