/*
 * Subclass that supplies the context GroupListAdapter needs. The static factories build an
 * instance, and init_ copies the stored context into the inherited field used to build rows and
 * name the "all" entry. rebind swaps in a different context later.
 */
package com.sylevik.poilibrary.ui.grouplist;

import android.content.Context;

public final class GroupListAdapter_ extends GroupListAdapter {
    private Context context_;
    private Object rootFragment_;

    private GroupListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private GroupListAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GroupListAdapter_ getInstance_(Context context) {
        return new GroupListAdapter_(context);
    }

    public static GroupListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new GroupListAdapter_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
