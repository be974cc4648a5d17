/*
 * Checks address formatting from a template whose ${...} placeholders are filled from a
 * reverse-geocoded location.
 */
package com.sylevik.places;

import com.norbelor.places.v1.GeoLocation;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Formatting a reverse-geocoded address: the separators of missing parts are dropped. */
public class AbstractPlacesClientTest {

    private static final String HU = "${country}, ${postcode} ${city}, ${road} ${number}";

    @Test
    public void missingPartsTakeTheirSeparatorsWithThem() {
        GeoLocation place = new GeoLocation();
        place.setCountry("Hungary");
        place.setPostcode("8000");
        place.setCity("Székesfehérvár");
        place.setRoad("Fő utca");
        place.setNumber("1");
        assertEquals("Hungary, 8000 Székesfehérvár, Fő utca 1", AbstractPlacesClient.formatGeolocation(place, HU));

        place.setPostcode(null);
        place.setNumber(null);
        // With postcode and number unset, the spaces before the city and before the number go too,
        // while the commas between the remaining parts stay.
        assertEquals("Hungary, Székesfehérvár, Fő utca", AbstractPlacesClient.formatGeolocation(place, HU));

        place.setCountry(null);
        place.setRoad(null);
        // With only the city left, both commas around it disappear and no separator remains at
        // either end.
        assertEquals("Székesfehérvár", AbstractPlacesClient.formatGeolocation(place, HU));
    }
}
