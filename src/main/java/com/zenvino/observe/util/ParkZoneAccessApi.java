/*
 * Implements the park-zone library's request delegate by turning its calls into this app's server
 * requests, and separately downloads parking zones into the local DAO. Zone downloads are
 * throttled to one per 30 minutes by a shared-preferences timestamp. The parking calls copy their
 * arguments into request objects and pass the caller's listener straight to ServerAccessHelper,
 * which delivers the result.
 */
package com.zenvino.observe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sylevik.parkzone.ParkZoneRequestDelegate;
import com.sylevik.parkzone.ParkZoneRequestListener;
import com.sylevik.parkzone.dao.ParkingZoneDao;
import com.sylevik.parkzone.model.ParkingZoneListDifferenceResponseRO;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingStopRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStopResponse;
import com.zenvino.observe.event.OnSuccessParkZonesDownloadEvent;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.util.ServerAccessHelper.RequestListener;
import com.sl.hola.servlet.v1.request.ParkingPrepareRequest;
import com.sl.hola.servlet.v1.request.ParkingStartRequest;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.greenrobot.eventbus.EventBus;

@EBean
public class ParkZoneAccessApi  implements ParkZoneRequestDelegate {

    private static final String TAG = "ParkZoneAccessApi";

    private final String LOG_TAG = getClass().getSimpleName();

    private static final long DOWNLOAD_PARK_ZONE_FREQUENCY_LIMIT = TimeUnit.MINUTES.toMillis(30);


    @Bean
    protected ServerAccessHelper serverAccessHelper;

    @Bean
    protected ParkingZoneDao parkingZoneDao;

    @RootContext
    protected Context context;

    /**
     * synchronized keeps the check and the timestamp write together per instance, so concurrent
     * calls cannot both start a download.
     */
    public synchronized void downloadParkZones() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long lastDownloadParkZoneTime = sp.getLong("lastDownloadParkZoneTime", 0);
        if (System.currentTimeMillis() - lastDownloadParkZoneTime < DOWNLOAD_PARK_ZONE_FREQUENCY_LIMIT) {
            Log.d(LOG_TAG, "A downloadParkZones kérés elvetése (flood defense)");
            // A throttled call still posts the success event, so subscribers get the same event
            // whether or not a download ran.
            EventBus.getDefault().post(new OnSuccessParkZonesDownloadEvent());
            return;
        }
        // The timestamp is saved before the request, so a failed download still blocks another try
        // for 30 minutes.
        sp.edit().putLong("lastDownloadParkZoneTime", System.currentTimeMillis()).apply();

        RequestListener<ParkingZoneListDifferenceResponseRO> parkingZoneListResponse = new RequestListener<ParkingZoneListDifferenceResponseRO>() {
            @Override
            public void onSuccess(ParkingZoneListDifferenceResponseRO response) {
                // An empty difference list skips the store call, but the success event is still
                // posted.
                if(!response.getParkZoneDtoList().isEmpty()) {
                    parkingZoneDao.storeParkingZoneListResponse(response);
                }
                EventBus.getDefault().post(new OnSuccessParkZonesDownloadEvent());
            }

            @Override
            public void onFailure(ErrorResponse errorReason) {
                // Failure only logs; no success event is posted.
                Log.w(LOG_TAG,
                        "Error occurred when called fetchPOIGroups() method. errorResponse: " + errorReason);
            }
        };

        // The DAO's stored server timestamp goes with the request, and the response comes back as
        // a difference list.
        serverAccessHelper.fetchParkZones(parkingZoneListResponse, parkingZoneDao.getServerResponseTimestamp());

    }

    @Override
    public void prepare(Long deviceId, String parkZoneId, Date startTime, ParkZoneRequestListener<ParkingStartPrepareResponse> responseHandler) {
        ParkingPrepareRequest request = new ParkingPrepareRequest();
        // intValue narrows the Long to int, wrapping values outside the int range, and a null
        // deviceId throws NullPointerException.
        request.setDeviceId(deviceId.intValue());
        request.setParkZoneId(parkZoneId);
        request.setStartTime(startTime);
        serverAccessHelper.prepareParking(responseHandler, request);
    }

    @Override
    public void start(Long deviceId, String transactionId, Date startTime, Date renewalEndTime, ParkZoneRequestListener<ParkingStartResponse> responseHandler) {
        ParkingStartRequest request = new ParkingStartRequest();
        // The device id is narrowed to int here as well, in the same way as in prepare.
        request.setDeviceId(deviceId.intValue());
        request.setRenewalEndDate(renewalEndTime);
        request.setStartTime(startTime);
        request.setTransactionId(transactionId);
        serverAccessHelper.startParking(responseHandler, request);
    }

    @Override
    public void stop(String transactionId, Date stopTime, ParkingStopRequest.StopRequestReason reason, ParkZoneRequestListener<ParkingStopResponse> responseHandler) {
        // The server request is a different class from the library's ParkingStopRequest, so the
        // reason is mapped by enum constant name; a name absent from the server enum makes valueOf
        // throw IllegalArgumentException.
        com.sl.hola.servlet.v1.request.ParkingStopRequest request = new com.sl.hola.servlet.v1.request.ParkingStopRequest();
        request.setStopTime(stopTime);
        request.setStopRequestReason(com.sl.hola.servlet.v1.request.ParkingStopRequest.StopRequestReason.valueOf(reason.name()));
        request.setTransactionId(transactionId);
        serverAccessHelper.stopParking(responseHandler, request);
    }

    @Override
    public void query(Long deviceId, QueryParkingRequest request, ParkZoneRequestListener<List<ParkingDto>> responseHandler) {
        // The device id and the library's query request are passed through unchanged.
        serverAccessHelper.queryParking(responseHandler, deviceId, request);
    }
}
