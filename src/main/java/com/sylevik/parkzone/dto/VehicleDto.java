/*
 * Serializable vehicle record with Lombok accessors. toString returns only the name, which is what
 * an ArrayAdapter displays by default.
 */
package com.sylevik.parkzone.dto;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.LatLon;

import java.io.Serializable;

import lombok.Data;

@Data
public class VehicleDto implements Serializable {

    private String id;

    private String name;

    private LatLon lastLocation;

    @Override
    public String toString() {
        return name;
    }
}
