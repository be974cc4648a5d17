package com.sylevik.places.rest;

import com.norbelor.places.v1.PlacesApi;
import com.norbelor.places.v1.responses.GeocodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * This class defines the GeocodeResponse httpClient
 */
public interface GeocodeClientV1 {

    /**
     * Returns the reverse geocode mapping
     *
     * @param params the lat, lon, accuracy and the sources for mapping
     */
    @POST("v1/geocode/reverse")
    Call<GeocodeResponse> reverseGeocode(@Body PlacesApi.ReverseGeocodeParams params);
}
