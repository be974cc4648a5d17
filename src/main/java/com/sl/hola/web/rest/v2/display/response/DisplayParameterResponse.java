/*
 * Aggregates the nested configuration objects and registry parameters returned for display; every
 * field starts null and is filled through Lombok setters.
 */
package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DisplayParameterResponse implements Serializable {

    private SystemConfig systemConfig;

    private LocalizedParam localizedParam;

    private SemaphoreConfig semaphoreConfig;

    private LocationSenderConfig locationSenderConfig;

    private UserOptionParam userOption;

    private List<RegistryParam> registryParams;
}
