/*
 * Satellite connectivity settings: accuracy, heartbeat window size, interval and integer quality
 * ranges; the ints default to zero.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SatelliteConnectivityConfig implements Serializable {

    private int accuracy;

    private int heartbeatWindowSize;

    private List<Integer> qualityRanges;

    private int interval;
}
