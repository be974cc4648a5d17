package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response;

import java.io.Serializable;

/**
 * Answer of a parking stop; the callers read nothing from it.
 */
public class ParkingStopResponse implements Serializable {
}
