package com.sylevik.poilibrary.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Model used to store the current POI groups list in Realm database.
 * Only 1 instance of this can exist, defined by id (PK)
 */
public class POIGroupsResponseRO extends RealmObject {

    @PrimaryKey
    private String id;

    /**
     * Links to stored groups; deleting a group in Realm also removes it from this list.
     */
    private RealmList<POIGroupRO> poiGroups;

    public POIGroupsResponseRO() {
        // Same fixed key as POIDataResponseRO uses; only one groups record can be stored.
        this.id = "SINGLE_RECORD";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<POIGroupRO> getPoiGroups() {
        return poiGroups;
    }

    public void setPoiGroups(RealmList<POIGroupRO> poiGroups) {
        this.poiGroups = poiGroups;
    }

    @Override
    public String toString() {
        return "POIGroupsResponseRO{" +
                "id='" + id + '\'' +
                ", poiGroups=" + poiGroups +
                '}';
    }
}
