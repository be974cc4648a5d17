/*
 * Describes a parking charge as a currency and a cost, both marked NotNull, plus preallocated and
 * comfort costs and a duration. Lombok builds it and compares all five fields.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ParkingCost implements Serializable {

    @NotNull
    private String currency;

    @NotNull
    private BigDecimal cost;

    private BigDecimal preallocatedCost;

    private BigDecimal comfortCost;

    /**
     * Integer rather than int, so the duration can be left null.
     */
    private Integer durationMinutes;
}
