package com.norbelor.places.v1;

import java.io.Serializable;

/**
 * A point on the map: latitude and longitude in degrees (JSON keys lat and lon). Either may be null.
 */
public class LatLon implements Serializable {
    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
