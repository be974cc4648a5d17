package com.sylevik.parkzone.dto;

import lombok.Getter;

/**
 * A GeoJSON MultiPolygon: polygons, their rings, their [lon, lat] points.
 */
@Getter
public class GeometryData {

    private double[][][][] coordinates;
}
