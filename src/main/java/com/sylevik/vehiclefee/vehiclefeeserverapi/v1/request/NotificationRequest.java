/*
 * Bundles a parking notification's type with the client, customer, transaction, vehicle and zone
 * it concerns and the parking status and cost. Each field carries the validator package's NotNull
 * marker.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import com.sylevik.validator.annotation.NotNull;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.NotificationType;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingCost;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingStatus;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Builder builds through the all-args constructor, while the no-arg constructor lets callers or
 * frameworks create an empty instance and fill it with setters. Equality compares every field.
 */
@Data // generate getters and setters
@NoArgsConstructor // generate constructor with no arguments
@AllArgsConstructor
@Builder // add a static builder method
@EqualsAndHashCode
public class NotificationRequest implements Serializable {

    @NotNull
    private NotificationType notificationType;

    @NotNull
    private Long startClientId;

    @NotNull
    private Long startCustomerId;

    @NotNull
    private String transactionId;

    @NotNull
    private String countryCode;

    @NotNull
    private String licensePlate;

    @NotNull
    private ParkingStatus parkingStatus;

    @NotNull
    private ParkingCost parkingCost;

    @NotNull
    private String parkZoneCode;
}
