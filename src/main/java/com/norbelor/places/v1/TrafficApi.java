/*
 * Declares a speed-limit lookup: callers fill SpeedLimitsParams with a list of points and receive
 * a SpeedLimitsResponse whose limits reuse the same LatLonSpeed type. Each point carries inherited
 * coordinates plus separate speed values for car, bus and other vehicles, and any of these may be
 * null.
 */
package com.norbelor.places.v1;

import com.norbelor.places.v1.responses.SpeedLimitsResponse;

import java.io.Serializable;
import java.util.List;

public interface TrafficApi {

    /**
     * Not declared Serializable itself, so it is serializable only if LatLon is.
     */
    class LatLonSpeed extends LatLon {
        private Double car;
        private Double bus;
        private Double other;

        public void setBus(Double bus) {
            this.bus = bus;
        }

        public void setCar(Double car) {
            this.car = car;
        }

        public void setOther(Double other) {
            this.other = other;
        }

        public Double getCar() {
            return car;
        }

        public Double getBus() {
            return bus;
        }

        public Double getOther() {
            return other;
        }

        @Override
        public String toString() {
            return "LatLonSpeed{" +
                    "lat=" + getLat() +
                    ", lon=" + getLon() +
                    ", car=" + car +
                    ", bus=" + bus +
                    ", other=" + other +
                    '}';
        }
    }

    class SpeedLimitsParams implements Serializable {
        /**
         * The setter stores the given list reference without copying it.
         */
        private List<LatLonSpeed> points;

        public void setPoints(List<LatLonSpeed> points) {
            this.points = points;
        }

        public List<LatLonSpeed> getPoints() {
            return points;
        }
    }

    <IN extends SpeedLimitsParams> SpeedLimitsResponse getSpeedLimits(IN params) throws Exception;
}
