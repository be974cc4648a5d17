/*
 * Declares version 2 operations that bind or unbind a person and a vehicle, list the caller's
 * bindings, and create, update or delete work entries.
 */
package com.sl.hola.web.rest.v2.binding;

import com.sl.hola.web.rest.v1.binding.BindingApi.VehicleBindingParam;
import com.sl.hola.web.rest.v2.binding.response.VehiclePersonBindingResponse;
import com.sl.hola.web.rest.v2.binding.response.WorkEntryDto;

import java.io.Serializable;

public interface BindingApi {

    VehiclePersonBindingResponse bindPersonToVehicle(VehiclePersonBindingParam data) throws Exception;

    VehiclePersonBindingResponse unbindPersonFromVehicle(VehiclePersonBindingParam data) throws Exception;

    VehiclePersonBindingResponse getMyVehicleBindings() throws Exception;

    void createWorkEntry(WorkEntryDto workEntryDto) throws Exception;

    void updateWorkEntry(WorkEntryDto workEntryDto) throws Exception;

    void deleteWorkEntry(Long id) throws Exception;

    /**
     * Adds nothing but the Serializable marker to the version 1 binding parameter, so both
     * versions share the same fields.
     */
    class VehiclePersonBindingParam extends VehicleBindingParam implements Serializable {

    }

}
