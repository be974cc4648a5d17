/*
 * Keeps the header view in a typed field so a RecyclerView adapter can call its bind without
 * casting itemView.
 */
package com.sylevik.parkzone.details;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public AbstractParkZoneDetailsHeaderView getView() {
        return view;
    }

    private AbstractParkZoneDetailsHeaderView view;

    public HeaderViewHolder(AbstractParkZoneDetailsHeaderView itemView) {
        super(itemView);
        this.view = itemView;
    }
}
