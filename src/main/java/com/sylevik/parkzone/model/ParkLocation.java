/*
 * Serializable value object locating a parking zone by fee provider id, zone code and coordinates,
 * built through Lombok's builder or constructors.
 */
package com.sylevik.parkzone.model;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.LatLon;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ParkLocation implements Serializable {
    private long vehicleFeeProviderId;
    private String zoneCode;
    private LatLon latLon;
}
