/*
 * Subclass of ParkingItemAdapter that supplies its root context. Each factory makes a new
 * instance, and init_ copies the stored context into the inherited context field that row creation
 * reads. The root fragment given to the second factory is only stored. rebind swaps the context
 * the same way, so only rows created afterwards use the new one.
 */
package com.zenvino.observe.parking;

import android.content.Context;

public final class ParkingItemAdapter_ extends ParkingItemAdapter {

    private Context context_;
    private Object rootFragment_;

    private ParkingItemAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private ParkingItemAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ParkingItemAdapter_ getInstance_(Context context) {
        return new ParkingItemAdapter_(context);
    }

    public static ParkingItemAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ParkingItemAdapter_(context, rootFragment);
    }

    private void init_() {
        // This copy is what fills the injected context field of the parent class.
        context = context_;
    }

    /**
     * Rows that already exist keep the context they were built with.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
