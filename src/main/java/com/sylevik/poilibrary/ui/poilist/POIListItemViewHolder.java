/*
 * Holds a row and exposes it already typed as POIListItemView, so the adapter can call bind
 * without a cast.
 */
package com.sylevik.poilibrary.ui.poilist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class POIListItemViewHolder extends RecyclerView.ViewHolder {

    private POIListItemView view;

    public POIListItemViewHolder(@NonNull POIListItemView view) {
        super(view);
        this.view = view;
    }

    public POIListItemView getView() {
        return view;
    }
}
