/*
 * Enumerates six vehicle categories; OperationActualTimeDto uses it to tag each operating window.
 */
package com.sylevik.vehiclefee.entity.enums;

public enum VehicleType {
    CAR,
    BUS,
    MOTOR,
    VAN,
    TRUCK,
    TRAIL
}
