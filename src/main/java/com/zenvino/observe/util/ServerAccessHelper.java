/*
 * Wraps the app's server calls behind listener-based methods. Most methods build a Retrofit
 * service from restClient for each call and enqueue it with a BaseCallback bound to ctx and
 * restClient. After BaseCallback's own handling they report the body on success or
 * getErrorResponse() on failure. setDocumentStatus and fetchGroups instead send a blocking JSON
 * POST through RequestHelper and report failures with null. ctx and restClient must be set before
 * any call; ServerAccessHelper_ does this in init.
 */
package com.zenvino.observe.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylevik.parkzone.ParkZoneRequestListener;
import com.sylevik.parkzone.model.ParkingZoneListDifferenceResponseRO;
import com.sylevik.poilibrary.model.POIDataResponseRO;
import com.sylevik.poilibrary.model.POIGroupsResponseRO;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStopResponse;
import com.zenvino.observe.BeanLocator;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.model.Document;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.model.GetGroupsResponse;
import com.zenvino.observe.rest.BaseCallback;
import com.zenvino.observe.rest.MyAuthenticationApi;
import com.zenvino.observe.rest.MyPastPositionsApi;
import com.zenvino.observe.rest.MyPortsApi;
import com.zenvino.observe.rest.POIApi;
import com.zenvino.observe.rest.ParkingApi;
import com.zenvino.observe.rest.RestClient;
import com.sl.hola.servlet.v1.request.ParkingPrepareRequest;
import com.sl.hola.servlet.v1.request.ParkingStartRequest;
import com.sl.hola.servlet.v1.request.ParkingStopRequest;
import com.sl.hola.web.rest.v2.authentication.AuthenticationApi;
import com.sl.hola.web.rest.v2.authentication.responses.LoginResponse;
import com.sl.hola.web.rest.v2.authentication.responses.LogoutResponse;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ServerAccessHelper {

    private static final String TAG = ServerAccessHelper.class.getSimpleName();

    /**
     * Callback pair for the non-parking calls. onFailure receives null from setDocumentStatus and
     * fetchGroups, which build no ErrorResponse, and onSuccess receives null from logout when a
     * successful reply has no body.
     */
    public interface RequestListener<T> {
        void onSuccess(T response);

        void onFailure(ErrorResponse errorResponse);
    }

    /**
     * Activity handed to every BaseCallback and to RequestHelper. ServerAccessHelper_ does not set
     * it when its context is not an Activity.
     */
    protected Activity ctx;
    /**
     * Source of the Retrofit instance for every enqueued call; it is also passed into each
     * BaseCallback.
     */
    protected RestClient restClient;

    /**
     * Sends the credentials as login parameters, with the username placed in the email field. The
     * listener must be non-null, and success needs both a 2xx status and a body.
     */
    public void postLoginUser(String username, String password, ServerAccessHelper.RequestListener<LoginResponse> loginResponseRequestListener) {
        AuthenticationApi.LoginParams loginParams = new AuthenticationApi.LoginParams();
        loginParams.setEmail(username);
        loginParams.setPassword(password);
        // enqueue returns immediately, and the outcome arrives later through the anonymous
        // BaseCallback.
        restClient.getRetrofit().create(MyAuthenticationApi.class).postLoginUser(loginParams).enqueue(new BaseCallback<LoginResponse>(ctx, restClient) {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                // Runs BaseCallback's own handling before the listener hears anything.
                super.onResponse(call, response);
                // A 2xx reply with an empty body counts as failure here, so onSuccess never gets
                // null.
                if (response.isSuccessful() && response.body() != null)
                    loginResponseRequestListener.onSuccess(response.body());
                else
                    loginResponseRequestListener.onFailure(getErrorResponse());
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable throwable) {
                super.onFailure(call, throwable);
                // Network or conversion errors end here, and the listener still gets whatever
                // getErrorResponse() returns.
                loginResponseRequestListener.onFailure(getErrorResponse());
            }
        });
    }


    /**
     * Requests the port list. The null argument is passed straight to MyPortsApi.getPorts, and the
     * same success rule as login applies: a 2xx status with a non-null body.
     */
    public void fetchPorts(ServerAccessHelper.RequestListener<PortsResponse> portsResponse) {

        // A new service proxy is created on every call; this class caches none.
        restClient.getRetrofit().create(MyPortsApi.class).getPorts(null).enqueue(new
                BaseCallback<PortsResponse>(ctx, restClient) {
                    @Override
                    public void onResponse(@NonNull Call<PortsResponse> call, @NonNull Response<PortsResponse> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null) {
                            portsResponse.onSuccess(response.body());
                        } else {
                            portsResponse.onFailure(getErrorResponse());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PortsResponse> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        portsResponse.onFailure(getErrorResponse());
                    }
                });


    }

    /**
     * Asks for positions of the given ports between from and to, sent as epoch milliseconds via
     * getTime(). Both dates must be non-null, because getTime() runs before the request is built.
     * The null and true arguments go to MyPastPositionsApi unchanged.
     */
    public void fetchPastPositions(List<Long> portIds, Date from, Date to, List<String> requestedAttributes, ServerAccessHelper.RequestListener<PastPositionsResponse> pastPositionsResponse) {


        restClient.getRetrofit().create(MyPastPositionsApi.class).getPastPositions(from.getTime(), to.getTime(), null, portIds, requestedAttributes, true).enqueue(new BaseCallback<PastPositionsResponse>(ctx, restClient) {
            @Override
            public void onResponse(@NonNull Call<PastPositionsResponse> call, @NonNull Response<PastPositionsResponse> response) {

                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null) {
                    pastPositionsResponse.onSuccess(response.body());
                } else {
                    pastPositionsResponse.onFailure(getErrorResponse());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PastPositionsResponse> call, @NonNull Throwable throwable) {

                super.onFailure(call, throwable);
                pastPositionsResponse.onFailure(getErrorResponse());
            }
        });


    }

    /**
     * Posts a document status synchronously and reports the parsed JSON reply. It blocks the
     * calling thread, which is why ServerAccessHelper_ runs it through BackgroundExecutor. The
     * callback is optional and runs on that same thread.
     */
    public void setDocumentStatus(Long fileId, Document.Status status, ServerAccessHelper.RequestListener<JSONObject> callback) {
        try {
            // For fileId 42 the body is {"fileId":42,"status":"..."}, with the enum's toString()
            // text in place of the dots.
            JSONObject json = new JSONObject();
            json.put("fileId", fileId);
            // status must be non-null; a null one throws here and ends in the catch block's
            // onFailure(null).
            json.put("status", status.toString());
            JSONObject response = RequestHelper.sendHTTPPost(ctx, BeanLocator.setUserDocumentAcceptanceStatusUrl(), json.toString());
            // A null reply from RequestHelper is treated as failure with no ErrorResponse.
            if (callback != null) {
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(null);
                }
            }
        } catch (Throwable e) {
            // Every Throwable is logged, sent to Crashlytics and turned into onFailure(null). This
            // includes one thrown by the callback's own onSuccess, so a throwing onSuccess is
            // followed by onFailure.
            Log.e(TAG, e.toString(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
            if (callback != null)
                callback.onFailure(null);
        }
    }

    /**
     * Posts an empty JSON object to the groups URL and maps the JSON reply onto GetGroupsResponse
     * with Gson. Like setDocumentStatus it blocks the calling thread, but here the callback is
     * required, also in the error path.
     */
    public void fetchGroups(ServerAccessHelper.RequestListener<GetGroupsResponse> callback) {

        try {
            Map<String, String> queryParams = new HashMap<>();
            Gson gson = new GsonBuilder().create();
            // An empty map serializes to {}, so the request body is an empty JSON object.
            String params = gson.toJson(queryParams);
            JSONObject response = RequestHelper.sendHTTPPost(ctx, BeanLocator.getGroupsUrl(), params);
            // RequestHelper returns an org.json object, so the reply is rendered back to text and
            // parsed again by Gson into the response type.
            if (response != null)
                callback.onSuccess(gson.fromJson(response.toString(), GetGroupsResponse.class));
            else
                callback.onFailure(null);
        } catch (Throwable e) {
            Log.e(TAG, e.toString(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
            callback.onFailure(null);
        }


    }

    /**
     * Fetches the POI groups. Unlike the other Retrofit calls it accepts a null listener; the
     * request still runs and its outcome is dropped.
     */
    public void fetchPOIGroups(ServerAccessHelper.RequestListener<POIGroupsResponseRO> poiGroupsResponseRO) {

        restClient.getRetrofit().create(POIApi.class).getPOIGroups().enqueue(new
                BaseCallback<POIGroupsResponseRO>(ctx, restClient) {
                    @Override
                    public void onResponse(@NonNull Call<POIGroupsResponseRO> call, @NonNull Response<POIGroupsResponseRO> response) {

                        super.onResponse(call, response);
                        // Each branch checks the listener on its own, so a null listener never
                        // throws here.
                        if (response.isSuccessful() && response.body() != null) {
                            if (poiGroupsResponseRO != null)
                                poiGroupsResponseRO.onSuccess(response.body());
                        } else {
                            if (poiGroupsResponseRO != null)
                                poiGroupsResponseRO.onFailure(getErrorResponse());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<POIGroupsResponseRO> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        if (poiGroupsResponseRO != null)
                            poiGroupsResponseRO.onFailure(getErrorResponse());
                    }
                });


    }

    /**
     * Fetches POI data for one id. The listener is required, and id is passed to POIApi.getPOIData
     * unchanged.
     */
    public void fetchPOIs(ServerAccessHelper.RequestListener<POIDataResponseRO> poiDataResponseRequestListener, Long id) {

        restClient.getRetrofit().create(POIApi.class).getPOIData(id).enqueue(new
                BaseCallback<POIDataResponseRO>(ctx, restClient) {
                    @Override
                    public void onResponse(@NonNull Call<POIDataResponseRO> call, @NonNull Response<POIDataResponseRO> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null)
                            poiDataResponseRequestListener.onSuccess(response.body());
                        else
                            poiDataResponseRequestListener.onFailure(getErrorResponse());
                    }

                    @Override
                    public void onFailure(@NonNull Call<POIDataResponseRO> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        poiDataResponseRequestListener.onFailure(getErrorResponse());
                    }
                });

    }

    /**
     * Sends an empty logout parameter object.
     */
    public void logout(ServerAccessHelper.RequestListener<LogoutResponse> logoutResponseRequestListener) {

        restClient.getRetrofit().create(MyAuthenticationApi.class).postLogoutUser(new AuthenticationApi.LogoutParams()).enqueue(new BaseCallback<LogoutResponse>(ctx, restClient) {
            @Override
            public void onResponse(@NonNull Call<LogoutResponse> call, @NonNull Response<LogoutResponse> response) {

                super.onResponse(call, response);
                // Only the status is checked here, so a 2xx reply with no body reaches onSuccess
                // as null.
                if (response.isSuccessful())
                    logoutResponseRequestListener.onSuccess(response.body());
                else
                    logoutResponseRequestListener.onFailure(getErrorResponse());
            }

            @Override
            public void onFailure(@NonNull Call<LogoutResponse> call, @NonNull Throwable throwable) {

                super.onFailure(call, throwable);
                logoutResponseRequestListener.onFailure(getErrorResponse());
            }
        });

    }


    /*parking*/
    public void fetchParkZones(ServerAccessHelper.RequestListener<ParkingZoneListDifferenceResponseRO> parkZonesResponseRequestListener, Long id) {

        // Requests the parking-zone difference list for id. This call still uses the two-argument
        // BaseCallback and the RequestListener error object, unlike the parking calls below.
        restClient.getRetrofit().create(ParkingApi.class).getParkingZones(id).enqueue(new
                BaseCallback<ParkingZoneListDifferenceResponseRO>(ctx, restClient) {
                    @Override
                    public void onResponse(@NonNull Call<ParkingZoneListDifferenceResponseRO> call, @NonNull Response<ParkingZoneListDifferenceResponseRO> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null) {
                            parkZonesResponseRequestListener.onSuccess(response.body());
                        } else {
                            parkZonesResponseRequestListener.onFailure(getErrorResponse());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ParkingZoneListDifferenceResponseRO> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        parkZonesResponseRequestListener.onFailure(getErrorResponse());
                    }
                });

    }

    /**
     * Sends the parking prepare request. Like the start, stop and query calls below, it reports
     * through ParkZoneRequestListener and builds its BaseCallback with an extra false argument.
     */
    public void prepareParking(ParkZoneRequestListener<ParkingStartPrepareResponse> parkingStartPrepareResponseParkZoneRequestListener, ParkingPrepareRequest prepareRequest) {

        restClient.getRetrofit().create(ParkingApi.class).prepare(prepareRequest).enqueue(new
                BaseCallback<ParkingStartPrepareResponse>(ctx, restClient, false) {
                    @Override
                    public void onResponse(@NonNull Call<ParkingStartPrepareResponse> call, @NonNull Response<ParkingStartPrepareResponse> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null) {
                            parkingStartPrepareResponseParkZoneRequestListener.onSuccess(response.body());
                        } else {
                            // ParkZoneRequestListener takes the error in two parts, so
                            // getErrorResponse() is read twice to pass its reason and its message.
                            parkingStartPrepareResponseParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ParkingStartPrepareResponse> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        // A transport failure is reported the same way, after BaseCallback's own
                        // handling.
                        parkingStartPrepareResponseParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                    }
                });

    }

    /**
     * Sends the start request and passes the ParkingStartResponse body on. Errors follow the same
     * reason-and-message split as prepareParking.
     */
    public void startParking(ParkZoneRequestListener<ParkingStartResponse> parkingStartResponseParkZoneRequestListener, ParkingStartRequest startRequest) {

        restClient.getRetrofit().create(ParkingApi.class).start(startRequest).enqueue(new
                BaseCallback<ParkingStartResponse>(ctx, restClient, false) {
                    @Override
                    public void onResponse(@NonNull Call<ParkingStartResponse> call, @NonNull Response<ParkingStartResponse> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null) {
                            parkingStartResponseParkZoneRequestListener.onSuccess(response.body());
                        } else {
                            parkingStartResponseParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ParkingStartResponse> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        parkingStartResponseParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                    }
                });

    }

    /**
     * Sends the stop request; success and error handling match startParking.
     */
    public void stopParking(ParkZoneRequestListener<ParkingStopResponse> parkingStopResponseParkZoneRequestListener, ParkingStopRequest stopRequest) {

        restClient.getRetrofit().create(ParkingApi.class).stop(stopRequest).enqueue(new
                BaseCallback<ParkingStopResponse>(ctx, restClient, false) {
                    @Override
                    public void onResponse(@NonNull Call<ParkingStopResponse> call, @NonNull Response<ParkingStopResponse> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null) {
                            parkingStopResponseParkZoneRequestListener.onSuccess(response.body());
                        } else {
                            parkingStopResponseParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ParkingStopResponse> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        parkingStopResponseParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                    }
                });

    }

    /**
     * Queries parkings for id with the given request body. On success the listener gets the whole
     * list, which may be empty but is never null.
     */
    public void queryParking(ParkZoneRequestListener<List<ParkingDto>> listParkZoneRequestListener, Long id, QueryParkingRequest queryRequest) {

        restClient.getRetrofit().create(ParkingApi.class).query(id, queryRequest).enqueue(new
                BaseCallback<List<ParkingDto>>(ctx, restClient, false) {
                    @Override
                    public void onResponse(@NonNull Call<List<ParkingDto>> call, @NonNull Response<List<ParkingDto>> response) {

                        super.onResponse(call, response);
                        if (response.isSuccessful() && response.body() != null) {
                            listParkZoneRequestListener.onSuccess(response.body());
                        } else {
                            listParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ParkingDto>> call, @NonNull Throwable throwable) {

                        super.onFailure(call, throwable);
                        listParkZoneRequestListener.onFailure(getErrorResponse().getErrorReason(), getErrorResponse().getMessage());
                    }
                });

    }

}
