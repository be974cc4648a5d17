/*
 * Serializable carrier for a POI data reply: a list of POIData entries plus the server's response
 * timestamp, each filled through its setter and read back through its getter.
 */
package com.sl.hola.servlet.v2.responses;

import com.sl.hola.web.rest.v2.display.response.POIData;

import java.io.Serializable;
import java.util.List;

public class POIDataResponse implements Serializable {

    private List<POIData> poiData;
    /**
     * Primitive long, so it reads 0 until the setter is called, never null.
     */
    private long serverResponseTimestamp;


    public void setPoiData(List<POIData> poiData) {
        this.poiData = poiData;
    }

    public void setServerResponseTimestamp(long serverResponseTimestamp) {
        this.serverResponseTimestamp = serverResponseTimestamp;
    }

    public List<POIData> getPoiData() {
        return poiData;
    }

    public long getServerResponseTimestamp() {
        return serverResponseTimestamp;
    }
}
