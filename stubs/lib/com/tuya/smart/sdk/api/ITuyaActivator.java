// Stand-in for the Tuya Home SDK (no registry serves it): a device pairing that the app starts, stops and releases.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
