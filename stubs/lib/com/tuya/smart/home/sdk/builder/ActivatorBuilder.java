// Stand-in for the Tuya Home SDK (no registry serves it); TuyaHomeSdk keeps its cloud in memory.
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/** What pairing needs: the Wi-Fi the device is to join, the token of a home and a listener. */
public class ActivatorBuilder {
    private String ssid;
    private String password;
    private String token;
    private ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setSsid(String ssid) { this.ssid = ssid; return this; }
    public ActivatorBuilder setToken(String token) { this.token = token; return this; }
    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) { this.listener = listener; return this; }
    public ActivatorBuilder setPassword(String password) { this.password = password; return this; }
    // Pairing ends at once here, so these change nothing.
    public ActivatorBuilder setContext(Context context) { return this; }
    public ActivatorBuilder setActivatorModel(ActivatorModelEnum model) { return this; }
    public ActivatorBuilder setTimeOut(long seconds) { return this; }

    public String getSsid() { return ssid; }
    public String getPassword() { return password; }
    public String getToken() { return token; }
    public ITuyaSmartActivatorListener getListener() { return listener; }
}
