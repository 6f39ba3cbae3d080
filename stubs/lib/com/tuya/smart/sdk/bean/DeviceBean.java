// Stand-in for the Tuya Home SDK (no registry serves it); TuyaHomeSdk keeps its cloud in memory.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    private final String devId;
    /** Data points by id, as last published. */
    private final Map<String, Object> dps = new HashMap<>();

    public DeviceBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() { return devId; }
    public Map<String, Object> getDps() { return dps; }
}
