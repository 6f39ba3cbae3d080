// Stand-in for the Tuya Home SDK (no registry serves it); TuyaHomeSdk keeps its cloud in memory.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private final long homeId;
    private final String name;
    private final List<DeviceBean> deviceList = new ArrayList<>();

    public HomeBean(long homeId, String name) {
        this.homeId = homeId;
        this.name = name;
    }

    public long getHomeId() { return homeId; }
    public List<DeviceBean> getDeviceList() { return deviceList; }
}
