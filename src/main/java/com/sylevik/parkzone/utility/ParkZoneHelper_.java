/*
 * Subclass of ParkZoneHelper built through getInstance_, where each call creates a new instance
 * holding the given context and optional root fragment; rebind replaces the context and reruns
 * init_, whose body is empty.
 */
package com.sylevik.parkzone.utility;

import android.content.Context;

public final class ParkZoneHelper_
    extends ParkZoneHelper
{

    private Context context_;
    private Object rootFragment_;

    private ParkZoneHelper_(Context context) {
        context_ = context;
        init_();
    }

    private ParkZoneHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ParkZoneHelper_ getInstance_(Context context) {
        return new ParkZoneHelper_(context);
    }

    public static ParkZoneHelper_ getInstance_(Context context, Object rootFragment) {
        return new ParkZoneHelper_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
