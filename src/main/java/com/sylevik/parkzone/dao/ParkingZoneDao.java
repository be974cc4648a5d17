/*
 * Reads and writes the stored parking zone list response and its zones in the library's Realm.
 * Each public method opens its own Realm through RealmConfig and closes it in a finally block, so
 * no Realm object outlives a call. Anything a method returns is either a detached copy or a plain
 * value. Realm.init runs once the context is injected and must come before any of these calls.
 * Writes run in a transaction, so each write method commits all of its changes or none.
 */
package com.sylevik.parkzone.dao;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sylevik.parkzone.config.RealmConfig;
import com.sylevik.parkzone.model.OperationActualTimeRO;
import com.sylevik.parkzone.model.OperationTimeRO;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.model.ParkZoneTariffRO;
import com.sylevik.parkzone.model.ParkingZoneListDifferenceResponseRO;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import io.realm.Realm;

import java.util.List;

@EBean
public class ParkingZoneDao {

    private static final String LOG_TAG = "ParkingZoneDao";

    @RootContext
    protected Context context;

    /**
     * Runs after the context is set, because Realm.init needs it before getInstance can be called.
     */
    @AfterInject
    protected void onAfterInject(){
        Realm.init(context);
    }

    public ParkingZoneListDifferenceResponseRO getParkingZoneListResponse(){
        Realm realm = RealmConfig.getRealmInstance();
        try{
            ParkingZoneListDifferenceResponseRO response = realm.where(ParkingZoneListDifferenceResponseRO.class).findFirst();
            // copyFromRealm detaches the result so it stays readable after the close below. The
            // method returns null when no response is stored.
            return response != null ? realm.copyFromRealm(response) : null;
        } finally{
            realm.close();
        }
    }

    public void storeParkingZoneListResponse(final ParkingZoneListDifferenceResponseRO parkingZoneListResponse) {
        Realm realm = RealmConfig.getRealmInstance();

        try{
            // Realm allows writes only inside a transaction, and executeTransaction commits on
            // success and cancels on an exception.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.insertOrUpdate(parkingZoneListResponse);
                }
            });
        } finally {
            realm.close();
        }
    }

    public void deleteAll(){
        Realm realm = RealmConfig.getRealmInstance();

        try{
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // All five model classes are cleared in one transaction, so a failure leaves
                    // the stored data unchanged.
                    realm.delete(OperationActualTimeRO.class);
                    realm.delete(OperationTimeRO.class);
                    realm.delete(ParkZoneTariffRO.class);
                    realm.delete(ParkZoneRO.class);
                    realm.delete(ParkingZoneListDifferenceResponseRO.class);
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Returns null when no response is stored. The Long is read before close because a managed
     * object can't be read after its Realm closes.
     */
    public Long getServerResponseTimestamp(){
        Long result = null;

        Realm realm = RealmConfig.getRealmInstance();
        try{
            ParkingZoneListDifferenceResponseRO listResponse = realm.where(ParkingZoneListDifferenceResponseRO.class).findFirst();
            if (listResponse != null){
                result = listResponse.getServerResponseTimestamp();
            }
        } finally {
            realm.close();
        }

        return result;
    }

    public void deleteServerResponseTimestamp(){
        final Realm realm = RealmConfig.getRealmInstance();

        try{
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    ParkingZoneListDifferenceResponseRO responseRO = realm.where(ParkingZoneListDifferenceResponseRO.class).findFirst();

                    if (responseRO != null){
                        // The timestamp is set to zero rather than removed, so a later
                        // getServerResponseTimestamp returns 0, not null.
                        responseRO.setServerResponseTimestamp(0L);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    public int getParkZoneSize(){
        Realm realm = RealmConfig.getRealmInstance();

        try {
            // Counts every zone not flagged deleted, including zones without geometry, so the
            // count can be larger than the size of getParkZones().
            return realm.where(ParkZoneRO.class).equalTo("deleted", false).findAll().size();
        } finally{
            realm.close();
        }
    }

    public List<ParkZoneRO> getParkZones(){
        Realm realm = RealmConfig.getRealmInstance();

        try {
            // Keeps only non-deleted zones that have multipolygon GeoJSON, sorts them by
            // parkZoneId and copies them out before the Realm closes.
            return realm.copyFromRealm(realm.where(ParkZoneRO.class).isNotNull("zoneMultiPolygonGeoJSON").equalTo("deleted", false).sort("parkZoneId").findAll());
        } finally {
            realm.close();
        }
    }

    public ParkZoneRO getParkZoneById(String parkZoneId){
        Realm realm = RealmConfig.getRealmInstance();

        try {
            // Returns null when nothing matches; otherwise only the first match is copied out.
            ParkZoneRO found = realm.where(ParkZoneRO.class).equalTo("parkZoneId",parkZoneId).findFirst();
            return found != null ? realm.copyFromRealm(found) : null;
        } finally {
            realm.close();
        }
    }
}
