/*
 * Callback whose implementers must supply both no-argument methods; with two methods it is not
 * usable as a lambda.
 */
package com.syvelix.lifeguard.android.utils;

public interface ProbSettingDialogsListener {

    void onConnectionChnage();
    void execute();
}
