/*
 * Path constants for binding endpoints; the base path becomes "/v2/binding".
 */
package com.sl.hola.web.rest.v2.binding;

public interface BindingProtocol {

    String BASE_PATH = "/binding";
    String BINDING_BASE_PATH = "/v2" + BASE_PATH;


    String VEHICLE_PERSON = "vehicle-person";
    String WORK_ENTRY = "work-entry";
}
