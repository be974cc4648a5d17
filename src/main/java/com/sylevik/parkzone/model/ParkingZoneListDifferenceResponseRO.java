package com.sylevik.parkzone.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The park zones changed since the last download (GET v1/parking/zones), with the server's time of
 * the answer. Every instance has the same fixed id, so the table holds at most one row and
 * insertOrUpdate overwrites it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ParkingZoneListDifferenceResponseRO extends RealmObject {

    @PrimaryKey
    private String id = "SINGLE_RECORD";

    private RealmList<ParkZoneRO> parkZoneDtoList = new RealmList<>();

    private long serverResponseTimestamp;
}
