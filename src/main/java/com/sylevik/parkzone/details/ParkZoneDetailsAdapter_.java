/*
 * Concrete adapter that keeps a context of its own and copies it into the inherited context field,
 * which is used to build row views. The static getInstance_ methods create it, and rebind swaps
 * the context later.
 */
package com.sylevik.parkzone.details;

import android.content.Context;

public final class ParkZoneDetailsAdapter_ extends ParkZoneDetailsAdapter {
    private Context context_;
    private Object rootFragment_;

    private ParkZoneDetailsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private ParkZoneDetailsAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ParkZoneDetailsAdapter_ getInstance_(Context context) {
        return new ParkZoneDetailsAdapter_(context);
    }

    public static ParkZoneDetailsAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ParkZoneDetailsAdapter_(context, rootFragment);
    }

    /**
     * Every constructor and rebind ends here, so the inherited field always matches context_.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Points later-built rows at a new context; rows that already exist keep their views.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
