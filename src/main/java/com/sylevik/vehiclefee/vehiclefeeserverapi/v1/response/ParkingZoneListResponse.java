package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response;

import java.io.Serializable;

/**
 * Answer of VehicleFeeServerParkingApi.getParkZoneList; nothing in this project reads one.
 */
public class ParkingZoneListResponse implements Serializable {
}
