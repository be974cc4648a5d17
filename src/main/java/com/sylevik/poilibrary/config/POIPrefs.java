/*
 * Declares two stored preferences: POI visibility and the selected POI group id.
 */
package com.sylevik.poilibrary.config;

public interface POIPrefs {
    boolean poiVisibility();

    int selectedPOIGroup();
}
