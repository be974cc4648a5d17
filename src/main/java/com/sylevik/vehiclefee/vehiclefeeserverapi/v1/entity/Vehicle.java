package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;

/**
 * The vehicle of a ParkingStartPrepareRequest; nothing in this project builds one.
 */
public class Vehicle implements Serializable {
}
