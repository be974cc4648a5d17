/*
 * Serializable holder pairing a vehicle type with an operating window, kept both as Date start and
 * end and as Long in-day values; Lombok generates accessors, toString and both constructors.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import com.sylevik.vehiclefee.entity.enums.VehicleType;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@ToString
@Setter
public class OperationActualTimeDto implements Serializable {

    private VehicleType vehicleType;

    private Date startTime;

    private Date endTime;

    private Long startTimeInDay;

    private Long endTimeInDay;

}
