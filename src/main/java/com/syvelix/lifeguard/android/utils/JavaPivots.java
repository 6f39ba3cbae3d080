/*
 * Holds one mutable static string, which stays empty until some caller assigns it.
 */
package com.syvelix.lifeguard.android.utils;

public class JavaPivots {

    public static String Wifi_SSID = "";

}
