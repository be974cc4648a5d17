/*
 * Four vehicle categories for traffic handling, including OTHER and IGNORED.
 */
package com.norbelor.enums;

public enum VehicleTypeForTraffic {
    CAR,
    BUS,
    OTHER,
    IGNORED
}
