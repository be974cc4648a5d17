package com.sylevik.pastpositionlibrary.event;

/**
 * Position of the marker the map shows for the selected chart point.
 */
public class OnShowMarkerEvent {

    private final double latitude, longitude;

    public OnShowMarkerEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
