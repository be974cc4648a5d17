/*
 * Callback that receives either an error id and message or typed data.
 */
package com.sylevik.parkzone;

public interface ParkZoneRequestListener<T> {

    void onFailure(final String errorId, final String errorMessage);

    void onSuccess(final T data);
}
