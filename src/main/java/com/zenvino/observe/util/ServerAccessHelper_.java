/*
 * Creates ServerAccessHelper objects with restClient and ctx filled from a context. init wires
 * these fields at construction and again on rebind. setDocumentStatus and fetchGroups queue the
 * inherited blocking code on BackgroundExecutor and return at once, so their callbacks run on a
 * background thread. Every other method is inherited unchanged.
 */
package com.zenvino.observe.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenvino.observe.model.Document;
import com.zenvino.observe.model.GetGroupsResponse;
import com.zenvino.observe.rest.RestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

public final class ServerAccessHelper_
    extends ServerAccessHelper
{

    private Context rootContext;
    private Object rootFragment;

    private ServerAccessHelper_(Context context) {
        rootContext = context;
        init();
    }

    private ServerAccessHelper_(Context context, Object object) {
        rootContext = context;
        rootFragment = object;
        init();
    }

    public static ServerAccessHelper_ getInstance_(Context context) {
        return new ServerAccessHelper_(context);
    }

    public static ServerAccessHelper_ getInstance_(Context context, Object object) {
        return new ServerAccessHelper_(context, object);
    }

    private void init() {
        restClient = RestClient_.getInstance_(rootContext);
        // Only an Activity can fill ctx. Otherwise a warning is logged and ctx keeps its earlier
        // value: null on the first init, the old Activity after a rebind.
        if (rootContext instanceof android.app.Activity) {
            ctx = ((Activity) rootContext);
        } else {
            Log.w("ServerAccessHelper_", ("Due to Context class " + rootContext.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
    }

    public void rebind(Context context) {
        rootContext = context;
        init();
    }

    public void setDocumentStatus(final Long fileId, final Document.Status status, final ServerAccessHelper.RequestListener<JSONObject> callback) {
        // The task has no delay. Its body calls the parent method directly rather than this
        // override, so the work is not queued twice.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ServerAccessHelper_.super.setDocumentStatus(fileId, status, callback);
                } catch (Throwable e) {
                    // A Throwable escaping the parent call is handed to the default
                    // uncaught-exception handler rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void fetchGroups(final ServerAccessHelper.RequestListener<GetGroupsResponse> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ServerAccessHelper_.super.fetchGroups(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
