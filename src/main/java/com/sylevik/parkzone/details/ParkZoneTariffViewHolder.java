/*
 * Holds a ParkZoneTariffView as a RecyclerView row and exposes it through the Lombok getter
 * getView() for binding.
 */
package com.sylevik.parkzone.details;

import androidx.recyclerview.widget.RecyclerView;

import lombok.Getter;

@Getter
public class ParkZoneTariffViewHolder extends RecyclerView.ViewHolder {

    private ParkZoneTariffView view;

    public ParkZoneTariffViewHolder(ParkZoneTariffView view) {
        super(view);
        this.view = view;
    }

}
