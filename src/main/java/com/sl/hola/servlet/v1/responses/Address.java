package com.sl.hola.servlet.v1.responses;

import com.norbelor.places.v1.GeoLocation;

/**
 * A route's start or destination: the address parts with lat and lon of a geocoded location.
 */
public class Address extends GeoLocation {
}
