/*
 * Serializable tariff for one vehicle type: a BigDecimal amount and a currency code string, as
 * filled by ParkZoneDto's tariff helper.
 */
package com.sylevik.vehiclefee.entity.dto;

import com.sylevik.vehiclefee.entity.enums.VehicleType;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

@ToString
@Getter
@Setter
public class ParkZoneTariffDto implements Serializable{
    private VehicleType vehicleType;
    private BigDecimal amount;
    //currency code according to ISO 4217
    private String currencyCode;    
}
