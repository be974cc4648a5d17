/*
 * Factory subclass that wires a Context into POIDao: each getInstance_ call builds a new POIDao_,
 * creates POIPrefs_ from the context, then runs onAfterInject, so Realm.init happens before any
 * DAO method runs. rebind swaps in a new context and repeats that setup, replacing prefs.
 */
package com.sylevik.poilibrary.dao;

import android.content.Context;

import com.sylevik.poilibrary.config.POIPrefs_;

public final class POIDao_
        extends POIDao {

    private Context context_;
    private Object rootFragment_;

    private POIDao_(Context context) {
        context_ = context;
        init_();
    }

    private POIDao_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static POIDao_ getInstance_(Context context) {
        return new POIDao_(context);
    }

    public static POIDao_ getInstance_(Context context, Object rootFragment) {
        return new POIDao_(context, rootFragment);
    }

    private void init_() {
        prefs = new POIPrefs_(context_);
        context = context_;
        onAfterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
