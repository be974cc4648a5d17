/*
 * Subclass that gives PortHelper an Android context and keeps one shared instance. getInstance_
 * builds it on the first call from the application context and runs init_ to copy that context
 * into the inherited field. Later calls return the same object and ignore their context argument.
 */
package com.sylevik.pastpositionlibrary.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PortHelper_
    extends PortHelper
{

    private Context context_;
    private Object rootFragment_;

    private PortHelper_(Context context) {
        context_ = context;
    }

    private PortHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static PortHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is detached while the bean is set up, and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // Stores the application context rather than the caller's own context.
            instance_ = new PortHelper_(context.getApplicationContext());
            instance_.init_();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance_;
    }

    private static PortHelper_ instance_;

    private void init_() {

        context = context_;

    }

}
