/*
 * Serializable value locating a parking by provider id, zone code and optional coordinates; Lombok
 * adds a builder, equality over all three fields, and both constructors.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import com.sylevik.validator.annotation.NotNull;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ParkLocation implements Serializable {

    @NotNull
    private long vehicleFeeProviderId;

    @NotNull
    private String zoneCode;

    private LatLon latLon;
}
