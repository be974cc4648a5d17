/*
 * Event carrying device list JSON items. The list reference is stored as passed, not copied.
 */
package com.zenvino.observe.event;

import org.json.JSONObject;

import java.util.List;

public class OnDeviceListChangedEvent {

    private List<JSONObject> deviceList;

    public OnDeviceListChangedEvent(List<JSONObject> deviceList) {
        this.deviceList = deviceList;
    }

    public List<JSONObject> getDeviceList() {
        return deviceList;
    }
}
