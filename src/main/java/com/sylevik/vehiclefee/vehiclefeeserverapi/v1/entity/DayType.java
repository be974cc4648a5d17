/*
 * Same three day kinds as the entity DayType; OperationTimeDto uses this one.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

public enum DayType {
    WORK,
    FREE,
    HOLIDAY
}
