/*
 * Checked exception that carries an optional VehicleFeeErrorType alongside the usual message and
 * cause, and reports that type's constant name as the error reason HasErrorReasonException asks
 * for.
 */
package com.sylevik.vehiclefee.entity.exceptions;

import com.sylevik.vehiclefee.entity.enums.VehicleFeeErrorType;
import com.norbelor.exceptions.HasErrorReasonException;

public class VehicleFeeException extends
        Exception implements HasErrorReasonException {

    /**
     * Stays null after the no-argument constructor; every other constructor sets it from its first
     * argument.
     */
    private VehicleFeeErrorType vehicleFeeErrorType;

    public VehicleFeeException() {}

    public VehicleFeeException(VehicleFeeErrorType vehicleFeeErrorType, String reason) {
        super(reason);
        this.vehicleFeeErrorType = vehicleFeeErrorType;
    }

    public VehicleFeeException(VehicleFeeErrorType vehicleFeeErrorType, String message, Throwable cause) {
        super(message, cause);
        this.vehicleFeeErrorType = vehicleFeeErrorType;
    }

    public VehicleFeeException(VehicleFeeErrorType vehicleFeeErrorType, Throwable cause) {
        super(cause);
        this.vehicleFeeErrorType = vehicleFeeErrorType;
    }

    public VehicleFeeErrorType getVehicleFeeErrorType() {
        return vehicleFeeErrorType;
    }

    @Override
    public String getErrorReason() {
        // The null check covers exceptions built with the no-argument constructor, which have no
        // type.
        return vehicleFeeErrorType == null ? null : vehicleFeeErrorType.name();
    }
}
