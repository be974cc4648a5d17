package com.sylevik.pastpositionlibrary.config;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Passed to fragments as a Serializable argument, so every field must stay serializable. The enum
 * is serializable by default; a field of a non-serializable type would fail when the arguments are
 * written.
 */
public class InitConfig implements Serializable {
    /**
     * Informs if position and portsResponse are initialized using the metric system (kg, km, ml, °C, ...)
     * or not (lb, mi, ml fl, °F).
     */
    @Getter
    @Setter
    private boolean metricMeasurement;

    /**
     * True if google maps is allowed to be displayed in the library, false otherwise.
     */
    @Getter
    @Setter
    private boolean allowedGoogleMaps;

    /** Tells which unit of measurement is used for incomming gps spped values provided
     * in the pastPositionsResponse. */
    @Getter
    @Setter
    private SpeedUom inputSpeedUom;

    /** Allowed units of measurements for speed values in the pastPositionsResponse. */
    public enum SpeedUom { KMPH, MPS }

    @Getter
    @Setter
    private int osmMaxZoom;

    @Getter
    @Setter
    private String osmUrl;

    @Getter
    @Setter
    private String osmType;

    @Getter
    @Setter
    private String osmVersion;

    @Getter
    @Setter
    private int osmResolution;
}
