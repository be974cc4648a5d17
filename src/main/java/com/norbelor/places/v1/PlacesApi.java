/*
 * Declares forward and reverse geocoding calls and their parameter holders, and both calls return
 * a GeocodeResponse. Each params type carries one lookup in its inherited fields, plus a multi
 * list of further lookups with an optional language. All fields are public and boxed, so any of
 * them may be null.
 */
package com.norbelor.places.v1;

import com.norbelor.places.v1.responses.GeocodeResponse;

import java.util.List;

public interface PlacesApi {
    /**
     * Constants run from highest to lowest, so ULTRA_HIGH has ordinal 0 and compareTo ranks finer
     * accuracy first.
     */
    enum LookupAccuracy {
        ULTRA_HIGH, HIGH, MEDIUM, LOW
    }

    class LatLonAccSrc {
        /**
         * Boxed Double, so an unset coordinate stays null rather than reading as 0.
         */
        public Double lat;
        public Double lon;
        public LookupAccuracy acc;
        public String src;

        @Override
        public String toString() {
            return "LatLonAccSrc{" +
                    "lat=" + lat +
                    ", lon=" + lon +
                    ", acc=" + acc +
                    ", src=" + src +
                    '}';
        }
    }

    class AddSrc {
        public String address;
        public String src;

        @Override
        public String toString() {
            return "AddSrc{" +
                    "address='" + address + '\'' +
                    ", src='" + src + '\'' +
                    '}';
        }
    }

    class ReverseGeocodeParams extends LatLonAccSrc {
        /**
         * Holds entries of the parent type, so each entry carries its own lat, lon, acc and src.
         */
        public List<LatLonAccSrc> multi;
        public String lang;
        public Integer limit;

        /**
         * Prints lat, lon and acc from the parent but leaves out src.
         */
        @Override
        public String toString() {
            return "ReverseGeocodeParams{" +
                    "lat=" + lat +
                    ", lon=" + lon +
                    ", acc=" + acc +
                    ", multi=" + multi +
                    ", lang='" + lang + '\'' +
                    ", limit=" + limit +
                    '}';
        }
    }

    /**
     * Has no toString of its own, so it prints through AddSrc's version, which shows only address
     * and src.
     */
    class GeocodeParams extends AddSrc {
        public LookupAccuracy acc;
        public List<AddSrc> multi;
        public String lang;
    }

    <IN extends GeocodeParams> GeocodeResponse postGeocode(IN params) throws Exception;

    <IN extends ReverseGeocodeParams> GeocodeResponse postReverseGeocode(IN params) throws Exception;
}
