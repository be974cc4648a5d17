/*
 * Adds nothing to ParkZoneDto and reuses all of its fields and lookups.
 */
package com.sylevik.vehiclefee.entity.dto;

public class ParkZoneHistoryDto extends ParkZoneDto{    
}
