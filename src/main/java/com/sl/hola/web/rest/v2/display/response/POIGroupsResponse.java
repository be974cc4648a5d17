/*
 * Serializable wrapper around the list of point-of-interest groups; the list starts null.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class POIGroupsResponse implements Serializable {

    private List<POIGroup> poiGroups;

}
