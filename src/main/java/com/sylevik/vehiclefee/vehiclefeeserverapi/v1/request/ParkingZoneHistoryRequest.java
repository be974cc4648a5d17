/*
 * Holds a parking zone id and a date, with Lombok getters, setters and both constructors.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class ParkingZoneHistoryRequest {
	private long parkZoneId;
	private Date date;
}
