/*
 * Shared holder built lazily by getInstance_. The first call stores the application context rather
 * than the passed one. Every later call returns that same object, so an init call on it changes
 * what all callers see. While it is created, the current view-change notifier is set to null and
 * then restored.
 */
package com.sylevik.pastpositionlibrary.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PastPositionHelper_
    extends PastPositionHelper
{

    private Context context_;
    private Object rootFragment_;
    private static PastPositionHelper_ instance_;

    private PastPositionHelper_(Context context) {
        context_ = context;
    }

    private PastPositionHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static PastPositionHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PastPositionHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
