/*
 * One list row showing a POI's name; a tap anywhere on the row reports the bound record to the
 * listener passed to bind.
 */
package com.sylevik.poilibrary.ui.poilist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylevik.poilibrary.model.POIDataRO;

public class POIListItemView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Assigned by the view lookup in POIListItemView_; bind throws if it is still null.
     */
    protected TextView poiNameTextView;

    private POIDataRO poi;
    private POIListAdapter.OnItemClickListener onItemClickListener;

    public POIListItemView(Context context) {
        super(context);
    }

    public void bind(POIDataRO poi, POIListAdapter.OnItemClickListener onItemClickListener) {
        this.poi = poi;
        this.onItemClickListener = onItemClickListener;
        this.setOnClickListener(this);
        this.poiNameTextView.setText(poi.getName());
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, or with no listener, are ignored.
        if (onItemClickListener != null && poi != null) {
            onItemClickListener.onPOIItemClick(poi);
        }
    }
}
