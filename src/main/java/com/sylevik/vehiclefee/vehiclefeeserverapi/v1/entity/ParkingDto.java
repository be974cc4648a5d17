/*
 * Carries one parking's data, with Lombok generating getters, setters, equals, hashCode, toString,
 * a builder and both constructors. A static helper maps a field name to its public getter through
 * reflection.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class ParkingDto implements Serializable {

    private long id;

    private String originTag;

    private long startClientId;

    private long startCustomerId;

    private double latitude;

    private double longitude;

    private Date parkingStart;

    private Date parkingEnd;

    private String licencePlate;

    private String countryCode;

    private String transactionId;

    private String status;

    private BigDecimal cost;
    private BigDecimal providerComfortCost;
    private BigDecimal originComfortCost;

    private String currency;

    private long vehicleFeeProviderId;

    private long vehicleFeeParkZoneId;

    private String vehicleFeeParkZoneCode;

    private Date plannedEndOfParking;

    private String buyReasonType;

    /**
     * Capitalises only the first character, so "licencePlate" resolves to getLicencePlate; a null
     * or empty name fails in substring before any lookup.
     */
    public static Method getFieldValueGetter(String fieldName) {
        try {
            // getMethod sees only public methods, inherited ones included, so "class" returns
            // Object.getClass.
            return ParkingDto.class.getMethod("get"
                    + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1));
        } catch (NoSuchMethodException e) {
            // Falls back to the boolean-style "is" prefix when no matching get method exists.
            try {
                return ParkingDto.class.getMethod("is"
                        + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1));
            } catch (Exception ex) {
                // Catching Exception also wraps a SecurityException thrown by the second lookup.
                throw new IllegalArgumentException("No getter found for field: '" + fieldName + "' in " + ParkingDto.class.getSimpleName(), ex);
            }
        }
    }

}
