/*
 * Declares binding and unbinding of a person to a vehicle, both driven by one VehicleBindingParam
 * and both returning a VehiclePersonBinding, plus a listing of the caller's own bindings.
 */
package com.sl.hola.web.rest.v1.binding;

import com.sl.hola.web.rest.v1.responses.VehiclePersonBinding;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface BindingApi {

    VehiclePersonBinding bindPersonToVehicle(VehicleBindingParam param) throws Exception;

    VehiclePersonBinding unbindPersonFromVehicle(VehicleBindingParam param) throws Exception;

    List<VehiclePersonBinding> getMyVehicleBindings() throws Exception;

    /**
     * Serializable parameter bean carrying a vehicle uid and a Date; its fields are public yet
     * also reachable through bean setters and getters.
     */
    class VehicleBindingParam implements Serializable {
        public String vehicleUid;

        public Date when;

        public void setVehicleUid(String vehicleUid) {
            this.vehicleUid = vehicleUid;
        }

        public void setWhen(Date when) {
            this.when = when;
        }

        public String getVehicleUid() {

            return vehicleUid;
        }

        public Date getWhen() {
            return when;
        }
    }

}
