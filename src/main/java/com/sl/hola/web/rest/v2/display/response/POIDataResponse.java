/*
 * Pairs the server's response timestamp with the list of point-of-interest data entries.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class POIDataResponse implements Serializable {

    private long serverResponseTimestamp;

    private List<POIData> poiData;


}
