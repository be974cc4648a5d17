/*
 * Orders devices by group name and then by device name, both ignoring case, so devices of one
 * group end up next to each other.
 */
package com.zenvino.observe.devicelist;

import com.zenvino.observe.model.Device;

import java.util.Comparator;

/**
 * Csoport, majd eszköz neve szerint rendez.
 */
public class DeviceComparator implements Comparator<Device> {
    @Override
    public int compare(Device device, Device o1) {
        int result = device.getGroup().getGroupName().compareToIgnoreCase(o1.getGroup().getGroupName());
        return result == 0 ? device.getDeviceName().compareToIgnoreCase(o1.getDeviceName()) : result;
    }
}
