/*
 * Result of a geocode call: single holds a flat list of locations, and multi holds a list of lists
 * with one inner list per entry. Either list stays null until it is set.
 */
package com.norbelor.places.v1.responses;

import com.norbelor.places.v1.GeoLocation;

import java.io.Serializable;
import java.util.List;

public class GeocodeResponse implements Serializable {
    private List<GeoLocation> single;
    private List<List<GeoLocation>> multi;

    public void setMulti(List<List<GeoLocation>> multi) {
        this.multi = multi;
    }

    public void setSingle(List<GeoLocation> single) {
        this.single = single;
    }

    public List<GeoLocation> getSingle() {

        return single;
    }

    public List<List<GeoLocation>> getMulti() {
        return multi;
    }
}
