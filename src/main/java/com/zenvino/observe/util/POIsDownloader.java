/*
 * Refreshes locally stored points of interest in two chained server requests: POI data first, then
 * POI groups, after which the DAO cleans up by group and a success event is posted. Calls closer
 * together than five minutes are dropped, using a timestamp kept in default shared preferences.
 * The fields are filled by the generated subclass.
 */
package com.zenvino.observe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sylevik.poilibrary.dao.POIDao;
import com.sylevik.poilibrary.model.POIDataResponseRO;
import com.sylevik.poilibrary.model.POIGroupsResponseRO;
import com.zenvino.observe.event.OnSuccessPOIsDownloadEvent;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.util.ServerAccessHelper.RequestListener;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.greenrobot.eventbus.EventBus;

@EBean
public class POIsDownloader {

    private final String LOG_TAG = getClass().getSimpleName();

    private static final long DOWNLOAD_POIS_FREQUENCY_LIMIT = TimeUnit.MINUTES.toMillis(5);;

    @Bean
    protected ServerAccessHelper serverAccessHelper;

    @Bean
    protected POIDao poiDao;

    @RootContext
    protected Context context;

    /**
     * synchronized makes the read, check and write of the timestamp atomic per instance, so two
     * concurrent calls on one instance cannot both pass.
     */
    public synchronized void downloadPOIs() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long lastDownloadPOIsTime = sp.getLong("lastDownloadPOIsTime", 0);
        // With no stored value the default 0 lets the first call through.
        if (System.currentTimeMillis() - lastDownloadPOIsTime < DOWNLOAD_POIS_FREQUENCY_LIMIT) {
            Log.d(LOG_TAG, "A fetchPOIs kérés elvetése (flood defense)");
            return;
        }
        // The time is saved before any request runs, so a failed download still blocks retries for
        // five minutes.
        sp.edit().putLong("lastDownloadPOIsTime", System.currentTimeMillis()).apply();

        RequestListener<POIGroupsResponseRO> poiGroupsResponseHandler = new RequestListener<POIGroupsResponseRO>() {
            @Override
            public void onSuccess(POIGroupsResponseRO response) {
                // Groups are stored before cleanByPOIGroups runs, and the event is posted only
                // after both steps.
                poiDao.storePOIGroupsResponse(response);
                poiDao.cleanByPOIGroups();
                EventBus.getDefault().post(new OnSuccessPOIsDownloadEvent());
            }

            @Override
            public void onFailure(ErrorResponse errorReason) {
                Log.w(LOG_TAG,
                        "Error occurred when called fetchPOIGroups() method. errorResponse: " + errorReason);
            }
        };

        RequestListener<POIDataResponseRO> poiDataResponse = new RequestListener<POIDataResponseRO>() {

            @Override
            public void onSuccess(POIDataResponseRO response) {
                poiDao.storePOIDataResponse(response);
                // The group request starts only after POI data has been stored; a data failure
                // therefore skips the groups and the event.
                serverAccessHelper.fetchPOIGroups(poiGroupsResponseHandler);
            }

            @Override
            public void onFailure(ErrorResponse errorReason) {
                Log.w(LOG_TAG,
                        "Error occurred when called fetchPOIs() method. errorResponse: " + errorReason);
            }
        };
        serverAccessHelper.fetchPOIs(poiDataResponse, poiDao.getServerResponseTimestamp());
    }
}
