package com.sylevik.places;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbstractPlacesClientTest {

    /**
     * A Budapest postcode (1DDx) carries the district DD, which the address shows in Roman
     * numerals; other postcodes have none.
     */
    @Test
    public void budapestDistrictInRomanNumerals() {
        assertEquals("I", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("1011"));
        assertEquals("IV", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("1041"));
        assertEquals("IX", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("1092"));
        assertEquals("XIV", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("1146"));
        assertEquals("XIX", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("1191"));
        assertEquals("XXIII", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("1239"));
        assertEquals("", AbstractPlacesClient.getBudapestRomanDistrictFromPostalCode("8000"));
    }
}
