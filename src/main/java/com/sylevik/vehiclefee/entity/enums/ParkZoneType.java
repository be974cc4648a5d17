/*
 * Enumerates the two parking zone kinds, ONSITE and OFFSITE.
 */
package com.sylevik.vehiclefee.entity.enums;

public enum ParkZoneType {
    ONSITE,
    OFFSITE
}
