package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response;

import java.io.Serializable;

/**
 * Answer of VehicleFeeServerParkingApi.getParkZoneConsiderHistory; nothing in this project reads one.
 */
public class ParkingZoneHistoryResponse implements Serializable {
}
