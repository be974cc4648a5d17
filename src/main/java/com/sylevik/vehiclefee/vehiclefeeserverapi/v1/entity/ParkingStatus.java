/*
 * Enumerates five parking states: pending, running, cancelled, failed and closed.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

public enum ParkingStatus {
    PENDING,
    RUNNING,
    CANCELLED,
    FAILED,
    CLOSED
}
