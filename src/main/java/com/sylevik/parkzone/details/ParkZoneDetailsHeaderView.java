/*
 * Header view for the park-zone details, tied to layout parkzone_details_header; its fields and
 * behaviour are inherited from AbstractParkZoneDetailsHeaderView.
 */
package com.sylevik.parkzone.details;

import android.content.Context;

import com.sylevik.parkzone.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.parkzone_details_header)
public class ParkZoneDetailsHeaderView extends AbstractParkZoneDetailsHeaderView {

    public ParkZoneDetailsHeaderView(Context context) {
        super(context);
    }
}
