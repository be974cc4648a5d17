/*
 * Declares Retrofit GETs for POI data and POI groups; a null lastUpdateTimestamp leaves that query
 * parameter out.
 */
package com.zenvino.observe.rest;

import com.sylevik.poilibrary.model.POIDataResponseRO;
import com.sylevik.poilibrary.model.POIGroupsResponseRO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface POIApi {
    @GET("v1/poi/poidata")
    Call<POIDataResponseRO> getPOIData(@Query("lastUpdateTimestamp") Long lastUpdateTimestamp);

    @GET("v1/poi/groups")
    Call<POIGroupsResponseRO> getPOIGroups();
}
