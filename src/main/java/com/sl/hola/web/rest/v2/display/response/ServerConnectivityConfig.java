/*
 * Server connectivity settings: an interval, a timeout, an attempt number and integer quality
 * ranges.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServerConnectivityConfig implements Serializable {

    private int interval;

    private int timeout;

    private int attemptNumber;

    private List<Integer> qualityRanges;
}
