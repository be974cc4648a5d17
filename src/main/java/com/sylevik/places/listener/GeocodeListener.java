/*
 * Callback with two outcomes: onSuccessEvent gets the LatLonAccSrc query plus its GeoLocation,
 * onFailure only the query.
 */
package com.sylevik.places.listener;

import com.norbelor.places.v1.GeoLocation;
import com.norbelor.places.v1.PlacesApi;

public interface GeocodeListener {

    void onSuccessEvent(PlacesApi.LatLonAccSrc latLonAccSrc, GeoLocation geoLocation);

    void onFailure(PlacesApi.LatLonAccSrc latLonAccSrc);
}
