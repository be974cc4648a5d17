/*
 * Pairs a vehicle type with an amount and a currency code as one entry of a park zone's tariff
 * list. BigDecimal keeps the amount's exact decimal digits.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import com.sylevik.vehiclefee.entity.enums.VehicleType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ParkZoneTariffDto implements Serializable {

    private VehicleType vehicleType;
    private BigDecimal amount;
    private String currencyCode;
}
