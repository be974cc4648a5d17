/*
 * Asynchronous contract for parking requests: each method returns nothing and hands its outcome to
 * the given ParkZoneRequestListener.
 */
package com.sylevik.parkzone;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingStopRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStopResponse;

import java.util.Date;
import java.util.List;

public interface ParkZoneRequestDelegate {

    /**
     * Prepare takes partner, plate and start time and reports a ParkingStartPrepareResponse.
     */
    void prepare(final Long partnerId, final String vehiclePlate, final Date startTime,
                 final ParkZoneRequestListener<ParkingStartPrepareResponse> listener);

    /**
     * The query result arrives as a list of ParkingDto.
     */
    void query(final Long partnerId, final QueryParkingRequest data,
               final ParkZoneRequestListener<List<ParkingDto>> listener);

    /**
     * Start needs both a start and a stop time.
     */
    void start(final Long partnerId, final String vehiclePlate, final Date startTime, final Date stopTime,
               final ParkZoneRequestListener<ParkingStartResponse> listener);

    /**
     * Stop is keyed by parkingId rather than partner and plate, and carries a stop reason.
     */
    void stop(final String parkingId, final Date vehicleLeavingTime, final ParkingStopRequest.StopRequestReason reason,
              final ParkZoneRequestListener<ParkingStopResponse> listener);
}
