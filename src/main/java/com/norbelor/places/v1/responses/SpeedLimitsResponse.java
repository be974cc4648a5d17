/*
 * Holds the speed limits returned by TrafficApi.getSpeedLimits as LatLonSpeed points, the same
 * type callers send in.
 */
package com.norbelor.places.v1.responses;

import com.norbelor.places.v1.TrafficApi;

import java.io.Serializable;
import java.util.List;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class SpeedLimitsResponse implements Serializable {
    /**
     * Package-private rather than private, so other classes in this package can read and write it
     * directly.
     */
    List<TrafficApi.LatLonSpeed> limits;

    public void setLimits(List<TrafficApi.LatLonSpeed> limits) {
        this.limits = limits;
    }

    public List<TrafficApi.LatLonSpeed> getLimits() {
        return limits;
    }
}
