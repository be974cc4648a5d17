/*
 * A header variant that adds nothing to the base view; its _-suffixed subclass inflates the
 * layout.
 */
package com.sylevik.parkzone.details;

import android.content.Context;

public class CompatParkZoneDetailsHeaderView extends AbstractParkZoneDetailsHeaderView {

    public CompatParkZoneDetailsHeaderView(Context context) {
        super(context);
    }
}
