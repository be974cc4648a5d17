/*
 * Shared string constants for reading and writing GeoJSON. The first group holds the standard
 * structure keys and type values. The second holds custom property names such as radius and
 * polygon.
 */
package com.sylevik.poilibrary.shared;

/**
 * GeoJson format constants.
 */
public interface GeoJsonConstants {

	// standard GeoJSON keys
	public static final String KEY_TYPE = "type";
	/**
	 * FeatureCollection and Feature are values of the type key, not key names.
	 */
	public static final String KEY_FEATURE_COLLECTION = "FeatureCollection";
	public static final String KEY_FEATURES = "features";
	public static final String KEY_FEATURE = "Feature";
	public static final String KEY_GEOMETRY = "geometry";
	public static final String KEY_PROPERTIES = "properties";

	// custom keys
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_RADIUS = "radius";
	public static final String KEY_POLYGON = "polygon";
	public static final String KEY_CUSTOM_GEOMETRY = "customGeometry";
}
