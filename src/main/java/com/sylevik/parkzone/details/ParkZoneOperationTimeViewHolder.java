/*
 * Holder that keeps the typed row view so the adapter can call bind directly.
 */
package com.sylevik.parkzone.details;

import androidx.recyclerview.widget.RecyclerView;

public class ParkZoneOperationTimeViewHolder extends RecyclerView.ViewHolder {

    private ParkZoneOperationTimeView view;

    public ParkZoneOperationTimeView getView() {
        return view;
    }

    public ParkZoneOperationTimeViewHolder(ParkZoneOperationTimeView view) {
        super(view);
        this.view = view;
    }
}
