/*
 * Holds one ParkingStatus; Lombok @Data generates its getter, setter, equals, hashCode and
 * toString.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingStatus;

import lombok.Data;

import java.io.Serializable;

@Data
public class ParkingStartResponse implements Serializable {

    private ParkingStatus status;
}
