/*
 * Serializable description of a park zone: its type, operator, city, GeoJSON geometry string, cost
 * and length limits, and lists of zone codes, per-day-type operating times, per-vehicle actual
 * times, per-vehicle tariffs and allowed vehicle types. Every list starts empty, so the add
 * helpers append without null checks. The lookups scan their list in order and return the first
 * entry whose key equals the one requested, or null if none matches. Adding does not deduplicate,
 * so a later entry with the same key is never returned.
 */
package com.sylevik.vehiclefee.entity.dto;

import com.sylevik.vehiclefee.entity.enums.DayType;
import com.sylevik.vehiclefee.entity.enums.ParkZoneType;
import com.sylevik.vehiclefee.entity.enums.VehicleType;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

@ToString
@NoArgsConstructor
@Getter
@Setter
public class ParkZoneDto implements Serializable{
    private String parkZoneId;
    private String parkZoneName;
    private ParkZoneType parkZoneType;
    private boolean isEstimatedTariff;
    private boolean isFixTicketZone;
    private String parkingOperatorName;
    private String city;
    private List<String> zoneCodes = new ArrayList<>();
    private List<OperationTimeDto> operationTime = new ArrayList<>();
    private List<OperationActualTimeDto> operationActualTime = new ArrayList<>();
    private List<ParkZoneTariffDto> parkZoneTariffDtoList = new ArrayList<>();
    protected List<VehicleType> availableVehicleCategory = new ArrayList<>();
    private double minimumCost;
    private double minimumLength;
    private double maxParkingLength;
    private double maxBillingCost;
    private double maxBillingLength;
    private String zoneMultiPolygonGeoJSON;
    private String timeZoneId;
    private long modifyDate;
    private long vehicleFeeProviderId;
    /**
     * Transient, so Java serialization skips it and it reads back as null.
     */
    private transient Long vehicleFeeParkZoneId;
    private boolean deleted;
    public OperationTimeDto getOperationTime(DayType dayType){
        for(OperationTimeDto dto: operationTime){
            // Throws NullPointerException if an entry has a null dayType, because equals is called
            // on the entry's value.
            if(dto.getDayType().equals(dayType)){
                return dto;
            }
        }
        return null;
    }
    
    public OperationActualTimeDto getOperationActualTime(VehicleType vehicleType){
        for(OperationActualTimeDto dto: operationActualTime){
            if(dto.getVehicleType().equals(vehicleType)){
                return dto;
            }
        }
        return null;
    }
    
    /**
     * Stores only the Date form, so the new entry's in-day Long fields stay null.
     */
    public void addOperationActualTime(VehicleType vehicleType, Date startTime, Date endTime){
        operationActualTime.add(new OperationActualTimeDto(vehicleType, startTime, endTime));
    }
    
    public void addAvailableVehicleCategory(VehicleType vehicleType){
        availableVehicleCategory.add(vehicleType);
    }
    
    public void addZoneCode(String zoneCode){
        zoneCodes.add(zoneCode);
    }
    
    public void addParkZoneTariffDto(ParkZoneTariffDto dto){
        parkZoneTariffDtoList.add(dto);
    }
    
    /**
     * Keeps the currency code string rather than the Currency object. A null currency throws
     * NullPointerException.
     */
    public void addParkZoneTariffDto(VehicleType vehicleType, BigDecimal tariff, Currency currency){
        ParkZoneTariffDto dto = new ParkZoneTariffDto();
        dto.setVehicleType(vehicleType);
        dto.setAmount(tariff);
        dto.setCurrencyCode(currency.getCurrencyCode());
        parkZoneTariffDtoList.add(dto);
    }
    
    /**
     * Uses the same first-match linear search as the other lookups, keyed on vehicle type.
     */
    public ParkZoneTariffDto getParkZoneTarifDto(VehicleType vehicleType){
        for(ParkZoneTariffDto dto:parkZoneTariffDtoList){
            if(dto.getVehicleType().equals(vehicleType)){
                return dto;
            }
        }
        return null;
    }
    
    
}
