/*
 * Creates PermissionHelper objects that also remember the context and an optional fragment object.
 * The superclass constructor reads the stored function list before rootContext is set. Because
 * init does nothing, rebind only swaps rootContext and never rereads the list.
 */
package com.zenvino.observe.util;

import android.content.Context;

public final class PermissionHelper_
    extends PermissionHelper
{

    private Context rootContext;
    private Object rootFragment;

    private PermissionHelper_(Context context) {
        super(context);
        rootContext = context;
        init();
    }

    private PermissionHelper_(Context context, Object object) {
        super(context);
        rootContext = context;
        rootFragment = object;
        init();
    }

    public static PermissionHelper_ getInstance_(Context context) {
        return new PermissionHelper_(context);
    }

    public static PermissionHelper_ getInstance_(Context context, Object object) {
        return new PermissionHelper_(context, object);
    }

    public void rebind(Context context) {
        rootContext = context;
        init();
    }

    private void init() {
    }

}
