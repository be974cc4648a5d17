/*
 * Local cache for POI groups and POI records in Realm, plus the user's selected group in
 * POIPrefs_. Each Realm-touching method opens its own Realm through RealmConfig and closes it in
 * finally, so objects are returned as detached copies made with copyFromRealm before the close.
 * The list readers filter and sort by name in Realm, then re-sort with Hungarian collation when
 * the device language is hu. Writers replace the groups response wholesale and upsert the data
 * response, and cleanByPOIGroups prunes POIs that no stored group lists. prefs and context must be
 * set, and onAfterInject run, before use, as POIDao_ does.
 */
package com.sylevik.poilibrary.dao;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.sylevik.poilibrary.config.POIPrefs_;
import com.sylevik.poilibrary.config.RealmConfig;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIDataResponseRO;
import com.sylevik.poilibrary.model.POIGroupRO;
import com.sylevik.poilibrary.model.POIGroupsResponseRO;
import com.sylevik.poilibrary.utility.POIComparator;
import com.sylevik.poilibrary.utility.POIGroupComparator;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class POIDao {

    private static final String LOG_TAG = "POIDao";

    /**
     * Holds the selectedPOIGroup key; it is assigned by the subclass's setup, not here.
     */
    protected POIPrefs_ prefs;

    protected Context context;

    /**
     * Must run before any Realm access, because Realm.getInstance needs Realm.init to have been
     * called first.
     */
    protected void onAfterInject() {
        Realm.init(context);
    }

    /**
     * Returns a detached copy of the first stored groups response, which stays usable after close,
     * or null when none is stored.
     */
    @Nullable
    public POIGroupsResponseRO getPOIGroupsResponse() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            POIGroupsResponseRO poiGroupsResponse = realm.where(POIGroupsResponseRO.class).findFirst();
            return poiGroupsResponse != null ? realm.copyFromRealm(poiGroupsResponse) : null;
        } finally {
            realm.close();
        }
    }

    public void storePOIGroupsResponse(final POIGroupsResponseRO poiGroupsResponse) {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Clears both group rows and old responses first, so groups from an earlier
                    // response don't linger beside the new ones.
                    realm.delete(POIGroupRO.class);
                    realm.delete(POIGroupsResponseRO.class);

                    realm.insert(poiGroupsResponse);
                }
            });
        } finally {
            realm.close();
        }
    }

    @Nullable
    public POIDataResponseRO getPOIDataResponse() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            POIDataResponseRO poiDataResponse = realm.where(POIDataResponseRO.class).findFirst();
            return poiDataResponse != null ? realm.copyFromRealm(poiDataResponse) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * Unlike storePOIGroupsResponse, nothing is deleted first, so POI rows missing from this
     * response remain until cleanByPOIGroups or deleteAllPOIs removes them.
     */
    public void storePOIDataResponse(final POIDataResponseRO poiDataResponse) {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(poiDataResponse);
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Reads the value before close, so no copy is needed; null means no data response is stored at
     * all.
     */
    @Nullable
    public Long getServerResponseTimestamp() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            POIDataResponseRO poiDataResponse = realm.where(POIDataResponseRO.class).findFirst();
            return poiDataResponse != null ? poiDataResponse.getServerResponseTimestamp() : null;
        } finally {
            realm.close();
        }
    }

    public void deleteServerResponseTimestamp() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    POIDataResponseRO poiDataResponse = realm.where(POIDataResponseRO.class).findFirst();
                    // Resets to 0 instead of deleting the response, which keeps the cached POIs;
                    // readers of the timestamp then get 0, not null.
                    if (poiDataResponse != null) poiDataResponse.setServerResponseTimestamp(0);
                }
            });
        } finally {
            realm.close();
        }
    }

    @Nullable
    public POIDataRO getPOI(int id) {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            POIDataRO poi = realm.where(POIDataRO.class).equalTo("id", id).findFirst();
            if (poi == null) return null;
            else return realm.copyFromRealm(poi);
        } finally {
            realm.close();
        }
    }

    /**
     * Both filters are optional and combine with AND; nameFilter is wrapped as *text* to match
     * anywhere, case-insensitively, so a * or ? typed in it also acts as a wildcard. Example:
     * group 5 with filter "park" keeps only group-5 POIs whose name contains Park, PARK and so on.
     */
    @Nullable
    public List<POIDataRO> getPOIs(@Nullable POIGroupRO poiGroup, @Nullable String nameFilter) {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            RealmQuery<POIDataRO> query = realm.where(POIDataRO.class);
            if (poiGroup != null) {
                query.equalTo("poiGroupId", poiGroup.getId());
            }
            if (nameFilter != null) {
                query.like("name", "*" + nameFilter + "*", Case.INSENSITIVE);
            }
            // Sorted by name in Realm before copying; callers get this order unless the Hungarian
            // re-sort below runs.
            RealmResults<POIDataRO> results = query.sort("name").findAll();
            List<POIDataRO> poiList = realm.copyFromRealm(results);
            if ("hu".equals(Locale.getDefault().getLanguage())) {
                // Apply Hungarian collation rules when the device locale is Hungarian
                try {
                    // The rules treat digraphs such as cs, gy and sz as single letters placed
                    // after c, g and s, and place accented vowels right after their base vowel. If
                    // the rules fail to parse, the Realm order is kept and only a warning is
                    // logged.
                    Collections.sort(poiList, new POIComparator("& a,A < á,Á < b,B < c,C < cs,Cs,CS < d,D < dz,Dz,DZ < dzs,Dzs,DZS < e,E < é,É < f,F < g,G < gy,Gy,GY < h,H < i,I < í,Í < j,J < k,K < l,L < ly,Ly,LY < m,M < n,N < ny,Ny,NY < o,O < ó,Ó < ö,Ö < ő,Ő < p,P < q,Q < r,R < s,S < sz,Sz,SZ < t,T < ty,Ty,TY < u,U < ú,Ú < ü,Ü < ű,Ű < v,V < w,W < x,X < y,Y < z,Z < zs,Zs,ZS"));
                } catch (ParseException e) {
                    Log.w(LOG_TAG, e.toString(), e);
                }
            }
            return poiList;
        } finally {
            realm.close();
        }
    }

    /**
     * A null id checks the whole POI table; otherwise only that group's POIs are counted.
     */
    public boolean isExistPOIs(@Nullable Integer poiGroupId) {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            RealmQuery<POIDataRO> query = realm.where(POIDataRO.class);
            if (poiGroupId != null) {
                query.equalTo("poiGroupId", poiGroupId);
            }
            return query.findAll().size() > 0;
        } finally {
            realm.close();
        }
    }

    public void deleteAllPOIs() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            // Queued as an async transaction, unlike the other writes, so the deletion need not be
            // complete when this method returns.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(POIDataRO.class).findAll().deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Pairs with storePOIGroupsResponse, which replaces groups but not POIs.
     */
    public void cleanByPOIGroups() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<POIDataRO> allPois = realm.where(POIDataRO.class).findAll();
                    for (POIDataRO poi : allPois) {
                        POIGroupRO poiGroup = realm.where(POIGroupRO.class).equalTo("id", poi.getPoiGroupId()).findFirst();
                        // A POI is deleted when its group row is missing, its poiIds is null, or
                        // poiIds lacks the POI's id. Example: POI 7 in group 2 survives only if
                        // group 2 exists and its poiIds contains 7.
                        if (poiGroup == null || poiGroup.getPoiIds() == null || !poiGroup.getPoiIds().contains(poi.getId())) {
                            poi.deleteFromRealm();
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Uses the same name filter and Hungarian re-sort as getPOIs; withoutEmpty then drops groups
     * whose poiIds list is empty.
     */
    @Nullable
    public List<POIGroupRO> getPOIGroups(@Nullable String nameFilter, boolean withoutEmpty) {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            RealmQuery<POIGroupRO> query = realm.where(POIGroupRO.class);
            if (nameFilter != null) {
                query.like("name", "*" + nameFilter + "*", Case.INSENSITIVE);
            }
            RealmResults<POIGroupRO> results = query.sort("name").findAll();
            List<POIGroupRO> poiGroupList = realm.copyFromRealm(results);
            if ("hu".equals(Locale.getDefault().getLanguage())) {
                // Apply Hungarian collation rules when the device locale is Hungarian
                try {
                    Collections.sort(poiGroupList, new POIGroupComparator("& a,A < á,Á < b,B < c,C < cs,Cs,CS < d,D < dz,Dz,DZ < dzs,Dzs,DZS < e,E < é,É < f,F < g,G < gy,Gy,GY < h,H < i,I < í,Í < j,J < k,K < l,L < ly,Ly,LY < m,M < n,N < ny,Ny,NY < o,O < ó,Ó < ö,Ö < ő,Ő < p,P < q,Q < r,R < s,S < sz,Sz,SZ < t,T < ty,Ty,TY < u,U < ú,Ú < ü,Ü < ű,Ű < v,V < w,W < x,X < y,Y < z,Z < zs,Zs,ZS"));
                } catch (ParseException e) {
                    Log.w(LOG_TAG, e.toString(), e);
                }
            }
            if (withoutEmpty) {
                // Empty groups are collected first and removed afterwards, because removing inside
                // the for-each loop would throw ConcurrentModificationException.
                List<POIGroupRO> emptyGroupsList = new ArrayList<>();
                for (POIGroupRO item : poiGroupList) {
                    if (item.getPoiIds().size() == 0) {
                        emptyGroupsList.add(item);
                    }
                }
                poiGroupList.removeAll(emptyGroupsList);
            }
            return poiGroupList;
        } finally {
            realm.close();
        }
    }

    public boolean isExistPOIGroups() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            return realm.where(POIGroupRO.class).findAll().size() > 0;
        } finally {
            realm.close();
        }
    }

    public void deleteAllPOIGroups() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            // Async like deleteAllPOIs, and only POIGroupRO rows are deleted; POIGroupsResponseRO
            // rows are left in place.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(POIGroupRO.class).findAll().deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Returns null when no id was ever saved or when no stored group has the saved id.
     */
    @Nullable
    public POIGroupRO getSelectedPOIGroup() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            if (!prefs.selectedPOIGroup().exists()) {
                return null;
            }
            POIGroupRO poiGroup = realm.where(POIGroupRO.class).equalTo("id", prefs.selectedPOIGroup().get()).findFirst();
            if (poiGroup == null) return null;
            else return realm.copyFromRealm(poiGroup);
        } finally {
            realm.close();
        }
    }

    @Nullable
    public POIGroupRO getFavoritePOIGroup() {
        final Realm realm = RealmConfig.getRealmInstance();
        try {
            // With no sort, this returns the first flagged group in Realm's own order.
            POIGroupRO poiGroup = realm.where(POIGroupRO.class).equalTo("isFavouritePOIGroup", true).findFirst();
            if (poiGroup == null) return null;
            else return realm.copyFromRealm(poiGroup);
        } finally {
            realm.close();
        }
    }

    @Nullable
    public POIGroupRO getSelectedOrFavoritePOIGroup() {
        // Example: saved id 12 is no longer stored, so getSelectedPOIGroup gives null and getOr
        // gives 12, and the favourite group is returned; with a saved -1, whatever
        // getSelectedPOIGroup found is returned, even null; with nothing saved, getOr gives 0, so
        // the favourite is used.
        POIGroupRO selectedPOIGroup = getSelectedPOIGroup();
        // Falls back when nothing is saved or the saved id no longer matches a stored group; -1 is
        // "all groups" chosen.
        return selectedPOIGroup != null || prefs.selectedPOIGroup().getOr(0) == -1 ? selectedPOIGroup : getFavoritePOIGroup();
    }

    /**
     * Stores only the id in prefs without touching Realm, so the group need not be present in the
     * cache.
     */
    public void saveSelectedPOIGroup(@Nullable POIGroupRO poiGroup) {
        if (poiGroup == null) {
            // -1: no group, that is all groups (the id of the "all groups" entry).
            prefs.selectedPOIGroup().put(-1);
        } else {
            prefs.selectedPOIGroup().put(poiGroup.getId());
        }
    }
}
