/*
 * Reply wrapper whose only field is the group list, returned as held.
 */
package com.zenvino.observe.model;

import java.util.List;

public class GetGroupsResponse {

    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
