/*
 * Binding of a person id to a vehicle id with a role, extending BindingResponse.
 */
package com.sl.hola.web.rest.v1.responses;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class VehiclePersonBinding extends BindingResponse {

    /**
     * Both ids are primitive ints and default to 0 when not set.
     */
    private int personId;
    private int vehicleId;
    private String role;
}
