/*
 * Location-sending settings: a request interval, a method type, a status port interval given by
 * start and end, and a minimum-maximum inaccuracy in meters.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LocationSenderConfig implements Serializable {

    private int requestInterval;

    private String methodType;

    private int statusElementsPortIntervalStart;

    private int statusElementsPortIntervalEnd;

    private boolean statusElementsMonitor;

    private int minimumInaccuracyInMeters;

    private int maximumInaccuracyInMeters;

}
