// Stand-in for the Tuya Home SDK (no registry serves it); TuyaHomeSdk keeps its cloud in memory.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** dps: a JSON object of data point id to value. */
    void publishDps(String dps, IResultCallback callback);
}
