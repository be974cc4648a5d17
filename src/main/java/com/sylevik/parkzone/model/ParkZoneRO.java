/*
 * Park zone record persisted through Realm, holding zone identity, operator, geometry, tariffs,
 * operating times and billing limits. Enum values are kept as name strings. The hand-written
 * accessors convert between enums and those strings, and Lombok generates the accessors for the
 * other fields.
 */
package com.sylevik.parkzone.model;

import com.sylevik.vehiclefee.entity.enums.ParkZoneType;
import com.sylevik.vehiclefee.entity.enums.VehicleType;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class ParkZoneRO extends RealmObject {

    /**
     * Realm identity of the zone, so each stored zone needs a distinct value.
     */
    @PrimaryKey
    private String parkZoneId;
    private String parkZoneName;
    private String parkZoneType;
    private boolean isEstimatedTariff;
    private boolean isFixTicketZone;
    private String parkingOperatorName;
    private long vehicleFeeProviderId;
    private Long vehicleFeeParkZoneId;
    private String city;
    private RealmList<String> zoneCodes;
    private RealmList<OperationTimeRO> operationTime;
    private RealmList<OperationActualTimeRO> operationActualTime;
    private RealmList<ParkZoneTariffRO> parkZoneTariffDtoList;
    private RealmList<String> availableVehicleCategory;

    private double minimumCost;
    private double minimumLength;
    private double maxParkingLength;
    private double maxBillingCost;
    private double maxBillingLength;

    private String zoneMultiPolygonGeoJSON;
    private String timeZoneId;

    private long modifyDate;
    private boolean deleted;

    public void setParkZoneType(final ParkZoneType parkZoneType) {
        // Stores the constant's name; a null argument throws NullPointerException here.
        this.parkZoneType = parkZoneType.name();
    }

    public ParkZoneType getParkZoneType() {
        // valueOf throws if the stored name is null or no longer matches any constant.
        return ParkZoneType.valueOf(this.parkZoneType);
    }

    public void setAvailableVehicleCategory(final List<VehicleType> availableVehicleCategory) {
        // Replaces rather than appends, so a second call keeps only the new categories.
        this.availableVehicleCategory = new RealmList<>();
        for(VehicleType vehicleType : availableVehicleCategory) {
            this.availableVehicleCategory.add(vehicleType.name());
        }
    }

    public List<VehicleType> getAvailableVehicleCategory() {
        final List<VehicleType> availableVehicleCategory = new ArrayList<>();
        // Builds a new list on every call, so edits to the returned list do not change the stored
        // names.
        for(String vehicleTypeStr : this.availableVehicleCategory) {
            availableVehicleCategory.add(VehicleType.valueOf(vehicleTypeStr));
        }
        return availableVehicleCategory;
    }
}
