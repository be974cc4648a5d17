package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;

/**
 * Element of VehicleFeeServerParkingApi.vehicleFeeProvider's answer; nothing in this project reads one.
 */
public class ProviderDto implements Serializable {
}
