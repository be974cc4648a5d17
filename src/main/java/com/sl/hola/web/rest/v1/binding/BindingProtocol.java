/*
 * Holds binding path constants; BINDING_BASE_PATH prepends the version prefix and so resolves to
 * "/v1/binding", while BASE_PATH is just "/binding".
 */
package com.sl.hola.web.rest.v1.binding;

import com.sl.hola.web.rest.v1.VersionProtocol;

public interface BindingProtocol {

    public static final String BINDING_BASE_PATH = VersionProtocol.VERSION + "/binding";

    public static final String BASE_PATH = "/binding";
    public static final String VEHICLE_PERSON = "vehicle-person";

}
