/*
 * Four day categories; OperationTimeRO stores one of these names as its dayType string.
 */
package com.sylevik.parkzone.model;

public enum DayType {
    WORK, FREE, HOLIDAY, TODAY
}
