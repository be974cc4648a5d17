/*
 * Extends the version 1 binding with the vehicle's uid and name and the person's name.
 */
package com.sl.hola.web.rest.v2.binding.response;

import com.sl.hola.web.rest.v1.responses.VehiclePersonBinding;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
public class VehiclePersonBindingResponse extends VehiclePersonBinding {
    public String vehicleUid;
    public String vehicleName;
    public String personName;

}
