package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import java.io.Serializable;

/**
 * Request of VehicleFeeServerParkingApi.vehicleFeeProvider; nothing in this project builds one.
 */
public class QueryProviderRequest implements Serializable {
}
