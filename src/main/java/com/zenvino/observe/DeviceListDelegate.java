/*
 * Declares a getter and setter for a list of device JSON records.
 */
package com.zenvino.observe;

import java.util.List;

import org.json.JSONObject;

public interface DeviceListDelegate {

    List<JSONObject> getDeviceList();

    void setDeviceList(List<JSONObject> deviceList);
}
