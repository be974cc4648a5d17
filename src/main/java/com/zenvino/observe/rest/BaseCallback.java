/*
 * Turns failed HTTP responses and transport failures into an ErrorResponse that getErrorResponse
 * can return and that, when enabled, is logged and shown as a toast. Non-successful responses are
 * parsed by RestClient.parseError. Transport failures get the fixed reason "network_error". Both
 * then go through one switch that maps the reason to a message.
 */
package com.zenvino.observe.rest;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvino.observe.R;
import com.zenvino.observe.event.OnInvalidSessionEvent;
import com.zenvino.observe.model.ErrorResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {
    private final String LOG_TAG="BaseCallback";
    private Context context;
    private RestClient restClient;
    /**
     * When false, errors are still stored for getErrorResponse, but nothing is logged, shown or
     * posted to the event bus.
     */
    private boolean showErrorToast;
    private ErrorResponse errorResponse;

    public BaseCallback(Context context, RestClient restClient, boolean showErrorToast) {
        this.context = context;
        this.restClient = restClient;
        this.showErrorToast = showErrorToast;
    }

    /**
     * Protected shorthand that turns error toasts on.
     */
    protected BaseCallback(Context context, RestClient restClient) {
        this(context, restClient, true);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Successful responses leave errorResponse untouched, so a value from an earlier failure
        // stays in place.
        if (!response.isSuccessful()) {
            errorResponse = restClient.parseError(response);
            if (showErrorToast) {
                errorHandler(errorResponse);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(LOG_TAG, t.getMessage(), t);
        errorResponse = new ErrorResponse("network_error");

        if (showErrorToast) {
            errorHandler(errorResponse);
        }
    }

    private void errorHandler(ErrorResponse errorResponse) {
        Log.e(LOG_TAG, errorResponse.toString());

        String reason= errorResponse.getErrorReason();
        // A missing reason becomes "unhandled_error" so it still gets a toast; a non-null reason
        // that matches no case below only reaches the log.
        reason = reason== null? "unhandled_error" : reason;

        switch(reason) {
            case "network_error":
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
                break;
            case "error_invalid_session":
                Toast.makeText(context, R.string.error_invalid_session, Toast.LENGTH_SHORT).show();
                // Besides the toast, announces the dead session on the default EventBus to any
                // subscriber of OnInvalidSessionEvent.
                EventBus.getDefault().post(new OnInvalidSessionEvent());
                break;
            case "error_required_parameter_missing":
                Toast.makeText(context, R.string.error_required_parameter_missing, Toast.LENGTH_SHORT).show();
                break;
            case "error_not_found":
                Toast.makeText(context, R.string.error_not_found, Toast.LENGTH_SHORT).show();
                break;
            case "error_etc":
                Toast.makeText(context, R.string.error_etc, Toast.LENGTH_SHORT).show();
                break;
            case "unhandled_error":
                Toast.makeText(context, R.string.error_unhandled_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Null until this callback has seen a failure.
     */
    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

}
