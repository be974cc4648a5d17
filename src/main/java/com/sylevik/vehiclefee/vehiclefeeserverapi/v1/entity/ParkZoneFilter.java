/*
 * Groups three text criteria, a zone code, a city name and a zone name, for selecting park zones;
 * it has no equals or hashCode, so instances compare by identity.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ParkZoneFilter implements Serializable {

    private String zoneCode;
    private String cityName;
    private String parkZoneName;
}
