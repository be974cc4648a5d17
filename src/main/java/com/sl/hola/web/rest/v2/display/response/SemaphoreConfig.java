/*
 * Groups the server and satellite connectivity settings with the names of the semaphores that are
 * visible.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SemaphoreConfig implements Serializable {

    private ServerConnectivityConfig serverConnectivityConfig;

    private SatelliteConnectivityConfig satelliteConnectivityConfig;

    private List<String> visibleSemaphores;
}
