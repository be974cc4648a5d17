/*
 * Stores one point of interest in Realm, identified by its integer primary key. Equality and hash
 * code use only that id, so two copies with different names or geometry still match. The geometry
 * is kept as a JSON string, and the group is held as a plain int poiGroupId rather than a Realm
 * link.
 */
package com.sylevik.poilibrary.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class POIDataRO extends RealmObject {

    @PrimaryKey
    private int id;
    //Can be null
    private String name;
    private String address;
    //geometry - json
    private String geometryData;
    private Date lastUpdate;
    private int poiGroupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGeometryData() {
        return geometryData;
    }

    public void setGeometryData(String geometryData) {
        this.geometryData = geometryData;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getPoiGroupId() {
        return poiGroupId;
    }

    public void setPoiGroupId(int poiGroupId) {
        this.poiGroupId = poiGroupId;
    }

    @Override
    public String toString() {
        return "POIDataRO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", geometryData='" + geometryData + '\'' +
                ", lastUpdate=" + lastUpdate +
                ", poiGroupId=" + poiGroupId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, which keeps equals consistent with hashCode. For example, two
        // instances with id 7 are equal and both hash to 7.
        return o instanceof POIDataRO && ((POIDataRO)o).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
