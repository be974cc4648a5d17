package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;

/**
 * Element of VehicleFeeServerParkingApi.vehicleFeeHttpCommon's answer; nothing in this project reads one.
 */
public class VehicleFeeParkingHttpComm implements Serializable {
}
