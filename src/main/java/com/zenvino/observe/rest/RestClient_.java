/*
 * Lazily creates one process-wide RestClient on the first call and returns that same instance
 * afterward. It then does the injection the annotations ask for: it sets context and calls
 * onAfterInject. The view-change notifier is cleared during construction and restored afterward.
 */
package com.zenvino.observe.rest;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestClient_
    extends RestClient
{

    private Context context_;
    private Object rootFragment_;

    private static RestClient_ instance_;

    private RestClient_(Context context) {
        context_ = context;
    }

    private RestClient_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static RestClient_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the shared instance from holding the caller's
            // short-lived context.
            instance_ = new RestClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        onAfterInject();
    }

}
