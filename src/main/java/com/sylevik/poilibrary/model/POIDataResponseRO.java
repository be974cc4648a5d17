/*
 * Keeps the whole POI list in Realm as one record, together with the server response timestamp as
 * a long. The constructor gives each instance the fixed primary key "SINGLE_RECORD", so every new
 * instance that is written targets the same key as the stored one.
 */
package com.sylevik.poilibrary.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Model used to store the current POIs list in Realm database.
 * Only 1 instance of this can exist, defined by id (PK)
 */
public class POIDataResponseRO extends RealmObject {

    @PrimaryKey
    private String id;

    private RealmList<POIDataRO> poiData;
    private long serverResponseTimestamp;

    public POIDataResponseRO() {
        this.id = "SINGLE_RECORD";
    }

    public String getId() {
        return id;
    }

    /**
     * Setting a different id gives the object a different primary key, so writing it would store a
     * second record beside the single one.
     */
    public void setId(String id) {
        this.id = id;
    }

    public RealmList<POIDataRO> getPoiData() {
        return poiData;
    }

    public void setPoiData(RealmList<POIDataRO> poiData) {
        this.poiData = poiData;
    }

    public long getServerResponseTimestamp() {
        return serverResponseTimestamp;
    }

    public void setServerResponseTimestamp(long serverResponseTimestamp) {
        this.serverResponseTimestamp = serverResponseTimestamp;
    }

    @Override
    public String toString() {
        return "POIDataResponseRO{" +
                "id='" + id + '\'' +
                ", poiData=" + poiData +
                ", serverResponseTimestamp=" + serverResponseTimestamp +
                '}';
    }
}
