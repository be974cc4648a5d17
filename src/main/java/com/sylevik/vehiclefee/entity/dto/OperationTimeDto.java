/*
 * Serializable start and end times for one day type. ParkZoneDto looks these entries up by
 * dayType.
 */
package com.sylevik.vehiclefee.entity.dto;

import com.sylevik.vehiclefee.entity.enums.DayType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@ToString
@Getter
@Setter
public class OperationTimeDto implements Serializable{
             
    private DayType dayType;    
    private long startTime;
    private long endTime;
}
