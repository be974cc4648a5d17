/*
 * RecyclerView holder for a ParkingItemView, reachable through the Lombok getter getView() so the
 * adapter can call bind.
 */
package com.sylevik.parkzone.list;

import androidx.recyclerview.widget.RecyclerView;

import lombok.Getter;

@Getter
public class ParkingViewWrapper extends RecyclerView.ViewHolder {

    private ParkingItemView view;

    public ParkingViewWrapper(ParkingItemView view) {
        super(view);
        this.view = view;
    }

}
