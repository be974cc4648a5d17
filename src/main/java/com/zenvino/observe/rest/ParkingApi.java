/*
 * Declares the Retrofit endpoints for parking. Prepare, start and stop each post a JSON request
 * body. Query sends a body together with a deviceId query parameter, and zone lists are fetched by
 * last update time.
 */
package com.zenvino.observe.rest;

import com.sylevik.parkzone.model.ParkingZoneListDifferenceResponseRO;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStopResponse;
import com.sl.hola.servlet.v1.request.ParkingPrepareRequest;
import com.sl.hola.servlet.v1.request.ParkingStartRequest;
import com.sl.hola.servlet.v1.request.ParkingStopRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ParkingApi {
    @POST("v1/parking/prepare")
    Call<ParkingStartPrepareResponse> prepare(@Body ParkingPrepareRequest body);

    @POST("v1/parking/start/")
    Call<ParkingStartResponse> start(@Body ParkingStartRequest body);

    @POST("v1/parking/stop")
    Call<ParkingStopResponse> stop(@Body ParkingStopRequest body);

    /**
     * Uses PUT rather than GET so the request can carry a JSON body; the answer is a plain list of
     * parking entries.
     */
    @PUT("v1/parking/query")
    Call<List<ParkingDto>> query(@Query("deviceId") Long deviceId, @Body QueryParkingRequest body);

    /**
     * A null lastUpdateTimestamp omits the lastUpdate parameter; a non-null one is sent as its
     * decimal value.
     */
    @GET("v1/parking/zones")
    Call<ParkingZoneListDifferenceResponseRO> getParkingZones(@Query("lastUpdate") Long lastUpdateTimestamp);

}
