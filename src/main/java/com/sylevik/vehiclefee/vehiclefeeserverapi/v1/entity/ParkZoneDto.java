/*
 * Carries one parking zone's description, schedule, tariffs, cost and length limits, and geometry
 * as a serializable value. Lombok supplies accessors, constructors and toString, while equals and
 * hashCode are written by hand to match on parkZoneId alone.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import com.sylevik.vehiclefee.entity.enums.VehicleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Setter()
public class ParkZoneDto implements Serializable {

    private String parkZoneId;
    private String parkZoneName;
    private ParkZoneType parkZoneType;
    private boolean isEstimatedTariff;
    private boolean isFixTicketZone;
    private String parkingOperatorName;
    private long vehicleFeeProviderId;
    /**
     * Being transient, this id is skipped by Java serialization and comes back null after
     * deserialization.
     */
    private transient Long vehicleFeeParkZoneId;
    private String city;
    /**
     * The lists start empty only through the no-argument constructor; the all-arguments
     * constructor stores whatever it is given, including null.
     */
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
    private boolean deleted;

    // Zones are identified by their parkZoneId alone.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because classes must match exactly, a subclass instance never equals a plain
        // ParkZoneDto, even with the same id.
        if (o != null && getClass() == o.getClass()) {
            ParkZoneDto dto = (ParkZoneDto) o;
            return Objects.equals(getParkZoneId(), dto.getParkZoneId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, consistent with equals; a null id hashes to 31.
        return Arrays.hashCode(new Object[]{getParkZoneId()});
    }
}
