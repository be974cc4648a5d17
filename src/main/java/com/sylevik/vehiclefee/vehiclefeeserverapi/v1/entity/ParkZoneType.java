/*
 * Marks a park zone, through its parkZoneType field, as onsite or offsite.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

public enum ParkZoneType {
    ONSITE,
    OFFSITE
}
