/*
 * Concrete CityVisibilityDetector with static factories that keep a Context and, optionally, a
 * root fragment. Each getInstance_ call returns a new instance, and init_ does nothing, so
 * creating an instance or rebinding it to a new context only stores the references.
 */
package com.sylevik.parkzone.utility;

import android.content.Context;

public final class CityVisibilityDetector_
    extends CityVisibilityDetector
{

    private Context context_;
    private Object rootFragment_;

    private CityVisibilityDetector_(Context context) {
        context_ = context;
        init_();
    }

    private CityVisibilityDetector_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CityVisibilityDetector_ getInstance_(Context context) {
        return new CityVisibilityDetector_(context);
    }

    public static CityVisibilityDetector_ getInstance_(Context context, Object rootFragment) {
        return new CityVisibilityDetector_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
