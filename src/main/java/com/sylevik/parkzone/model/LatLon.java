package com.sylevik.parkzone.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A vehicle's last known position. Serializable because VehicleDto is saved in a Bundle.
 */
@Getter
@AllArgsConstructor
public class LatLon implements Serializable {
    private double lat;
    private double lon;
}
