/*
 * Realm-persisted time window tied to one vehicle type, holding start and end values and separate
 * in-day counterparts. The vehicle type is kept as its enum name, so the database stores a plain
 * string while callers work with VehicleType.
 */
package com.sylevik.parkzone.model;

import com.sylevik.vehiclefee.entity.enums.VehicleType;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OperationActualTimeRO extends RealmObject {
    // Stored as the enum name; exposed as VehicleType through the accessors below
    private String vehicleType;

    private long startTime;
    private long startTimeInDay;

    private long endTime;
    private long endTimeInDay;

    public VehicleType getVehicleType() {
        // Throws if vehicleType was never set or holds a name that matches no VehicleType
        // constant.
        return VehicleType.valueOf(this.vehicleType);
    }

    public void setVehicleType(VehicleType type) {
        this.vehicleType = type.name();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartTimeInDay() {
        return startTimeInDay;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEndTimeInDay() {
        return endTimeInDay;
    }
}
