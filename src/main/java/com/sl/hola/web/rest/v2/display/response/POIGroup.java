package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

/**
 * One POI group of POIGroupsResponse (also the servlet v2 one). Nothing reads its content.
 */
public class POIGroup implements Serializable {
}
