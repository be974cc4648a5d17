package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A position in degrees. Serializable because VehicleDto, which holds one, is saved in a Bundle.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LatLon implements Serializable {
    private double lat;
    private double lon;
}
