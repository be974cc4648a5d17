/*
 * Serializable holder that ties a vehicle type to an operating window. The window is given either
 * as a Date start and end or as a Long start and end named as times within a day. Each constructor
 * fills only one of these pairs.
 */
package com.sylevik.vehiclefee.entity.dto;

import com.sylevik.vehiclefee.entity.enums.VehicleType;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@ToString
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class OperationActualTimeDto implements Serializable{    
    private VehicleType vehicleType;
    private Date startTime;
    private Date endTime;
    private Long startTimeInDay;
    private Long endTimeInDay;
    
    /**
     * Fills only the Date pair, so startTimeInDay and endTimeInDay stay null.
     */
    public OperationActualTimeDto(VehicleType vehicleType, Date startTime, Date endTime){
        this.vehicleType = vehicleType;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    /**
     * Fills only the Long pair, so startTime and endTime stay null. Readers must check which pair
     * was set.
     */
    public OperationActualTimeDto(VehicleType vehicleType, Long startTimeInDay, Long endTimeInDay){
        this.vehicleType = vehicleType;
        this.startTimeInDay = startTimeInDay;
        this.endTimeInDay = endTimeInDay;
    }
}
