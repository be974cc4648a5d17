/*
 * Gathers a park location, vehicle, start time and origin comfort cost for preparing a parking
 * start. Lombok adds only accessors and the two constructors: there is no builder, equals or
 * toString, and the class is not Serializable.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import com.sylevik.validator.annotation.NotBeforeNow;
import com.sylevik.validator.annotation.NotNull;
import com.sylevik.validator.annotation.Validate;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkLocation;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.Vehicle;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Getter // generate getters and setters
@Setter
@AllArgsConstructor // generate constructor with all args
@NoArgsConstructor // generate constructor with no args
public class ParkingStartPrepareRequest {

    /**
     * Only the two nested objects pair NotNull with the Validate marker.
     */
    @NotNull
    @Validate
    private ParkLocation parkLocation;

    @NotNull
    @Validate
    private Vehicle vehicle;

    @NotBeforeNow(minus = 30L, timeUnit = TimeUnit.SECONDS)
    @NotNull
    private Date parkingStart;

    /**
     * BigDecimal keeps the cost as an exact decimal rather than a binary floating-point value.
     */
    @NotNull
    private BigDecimal originComfortCost;
}
