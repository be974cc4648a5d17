package com.sylevik.parkzone.model;

import com.sylevik.vehiclefee.entity.enums.VehicleType;

import java.math.BigDecimal;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ParkZoneTariffRO extends RealmObject {
    // Stored as the enum name; exposed as VehicleType through the accessor below
    private String vehicleType;

    // Realm cannot persist BigDecimal: kept as the decimal text of the server's number
    private String amount;

    private String currencyCode;

    public VehicleType getVehicleType() {
        return VehicleType.valueOf(this.vehicleType);
    }

    public BigDecimal getAmount() {
        return new BigDecimal(this.amount);
    }
}
