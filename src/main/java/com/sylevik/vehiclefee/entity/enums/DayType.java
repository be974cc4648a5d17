/*
 * Classifies a day as a working day, a free day or a holiday.
 */
package com.sylevik.vehiclefee.entity.enums;

public enum DayType {
    WORK,
    FREE,
    HOLIDAY
}
