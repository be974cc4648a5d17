package com.zenvino.observe.model;

import java.util.List;

/**
 * One device group of getgroup.jsp. Stored with Gson in the "group" and "selected_group" prefs.
 */
public class Group {

    private Long groupId;
    private String groupName;
    private List<Long> devices;

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Long> getDevices() {
        return devices;
    }
}
