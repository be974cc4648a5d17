package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class LatLon implements Serializable {
    private double lat;
    private double lon;
}
