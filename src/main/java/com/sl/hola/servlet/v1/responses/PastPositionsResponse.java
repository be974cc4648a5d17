/*
 * Maps string keys to past tracks for one serializable response.
 */
package com.sl.hola.servlet.v1.responses;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PastPositionsResponse implements Serializable {

    /**
     * Public prefix constant; this class never applies it to the map keys itself.
     */
    public static final String ASSET_DEVICE_PREFIX = "Device_";
    private Map<String, PastPosition> pastPositions;
}
