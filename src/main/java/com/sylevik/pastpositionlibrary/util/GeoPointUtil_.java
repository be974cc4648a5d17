/*
 * Subclass of GeoPointUtil built only through the getInstance_ factories, and each call returns a
 * new object. The object keeps the given context and, optionally, a root fragment. init_ is empty,
 * so rebind only replaces the stored context.
 */
package com.sylevik.pastpositionlibrary.util;

import android.content.Context;

public final class GeoPointUtil_
    extends GeoPointUtil
{

    private Context context_;
    private Object rootFragment_;

    private GeoPointUtil_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private GeoPointUtil_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GeoPointUtil_ getInstance_(Context context) {
        return new GeoPointUtil_(context);
    }

    public static GeoPointUtil_ getInstance_(Context context, Object rootFragment) {
        return new GeoPointUtil_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
