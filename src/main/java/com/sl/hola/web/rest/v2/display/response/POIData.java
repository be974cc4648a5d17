package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

/**
 * One POI of POIDataResponse (also the servlet v2 one). Nothing reads its content.
 */
public class POIData implements Serializable {
}
