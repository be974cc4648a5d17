/*
 * Stores one POI group in Realm, keyed by an integer id. Member POIs are held only as a list of
 * integer ids, not as links to POIDataRO objects. The owner fields userId and companyId are
 * nullable Integers. Those two fields and the favourite flag are indexed for lookups, and equality
 * compares ids only.
 */
package com.sylevik.poilibrary.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class POIGroupRO extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    /**
     * The boxed Integer lets a group have no user. The index speeds up queries that filter on this
     * field.
     */
    @Index
    private Integer userId;
    @Index
    private Integer companyId;
    /**
     * Holds plain ids, so turning them into POIDataRO records takes a separate query by id.
     */
    private RealmList<Integer> poiIds;
    @Index
    private boolean isFavouritePOIGroup;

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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public RealmList<Integer> getPoiIds() {
        return poiIds;
    }

    public void setPoiIds(RealmList<Integer> poiIds) {
        this.poiIds = poiIds;
    }

    public boolean isFavouritePOIGroup() {
        return isFavouritePOIGroup;
    }

    public void setFavouritePOIGroup(boolean favouritePOIGroup) {
        isFavouritePOIGroup = favouritePOIGroup;
    }

    @Override
    public String toString() {
        return "POIGroupRO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", userId=" + userId +
                ", companyId=" + companyId +
                ", poiIds=" + poiIds +
                ", isFavouritePOIGroup=" + isFavouritePOIGroup +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof POIGroupRO && ((POIGroupRO) o).getId() == id;
    }
}
