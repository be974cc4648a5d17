/*
 * Holds a reference position, a distance and a flag for including zone geometry, with Lombok
 * getters, setters and both constructors.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.LatLon;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class ParkingZoneListRequest {

	private LatLon referenceLatLon;
	private double referenceDistance;
	private boolean includeZoneGeometry;
}
