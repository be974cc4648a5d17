/*
 * Serializable carrier for a POI groups reply, holding one list of POIGroup entries that is set
 * and read through plain accessors.
 */
package com.sl.hola.servlet.v2.responses;

import com.sl.hola.web.rest.v2.display.response.POIGroup;

import java.io.Serializable;
import java.util.List;

public class POIGroupsResponse implements Serializable {

    private List<POIGroup> poiGroups;

    public void setPoiGroups(List<POIGroup> poiGroups) {
        this.poiGroups = poiGroups;
    }

    public List<POIGroup> getPoiGroups() {
        return poiGroups;
    }
}
