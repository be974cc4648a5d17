/*
 * View holder that keeps the view's concrete type, so the adapter can call bind without casting.
 */
package com.sylevik.parkzone.details;

import androidx.recyclerview.widget.RecyclerView;

public class ParkZoneOperationActualTimeViewHolder extends RecyclerView.ViewHolder {

    private ParkZoneOperationActualTimeView view;

    public ParkZoneOperationActualTimeView getView() {
        return view;
    }

    public ParkZoneOperationActualTimeViewHolder(ParkZoneOperationActualTimeView view) {
        super(view);
        this.view = view;
    }
}
