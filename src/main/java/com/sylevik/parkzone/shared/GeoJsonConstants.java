/*
 * Shared JSON key names and type values for the GeoJSON that the parking zone helpers read from
 * stored zones and build for the map layer. A geometry whose type is Feature and which has a
 * radius key is treated as a circle.
 */
package com.sylevik.parkzone.shared;

public interface GeoJsonConstants {
    static final String KEY_TYPE = "type";
    static final String KEY_FEATURE = "Feature";
    static final String KEY_FEATURE_COLLECTION = "FeatureCollection";
    static final String KEY_PROPERTIES = "properties";
    static final String KEY_GEOMETRY = "geometry";
    static final String KEY_FEATURES = "features";
    static final String KEY_CUSTOM_GEOMETRY = "customGeometry";
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_ADDRESS = "address";
    static final String KEY_RADIUS = "radius";
    static final String KEY_POLYGON = "polygon";
}
