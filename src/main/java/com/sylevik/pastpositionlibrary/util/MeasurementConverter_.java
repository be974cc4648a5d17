package com.sylevik.pastpositionlibrary.util;

import android.content.Context;

public final class MeasurementConverter_
    extends MeasurementConverter
{

    private Context context_;
    private Object rootFragment_;

    private MeasurementConverter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private MeasurementConverter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MeasurementConverter_ getInstance_(Context context) {
        return new MeasurementConverter_(context);
    }

    /**
     * Each call returns a new instance in mph mode, so init must be called on each one.
     */
    public static MeasurementConverter_ getInstance_(Context context, Object rootFragment) {
        return new MeasurementConverter_(context, rootFragment);
    }

    /**
     * init_ is empty, so this only swaps the context and keeps the measurement setting.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
