/*
 * Creates ParkZoneAccessApi objects and fills their inherited collaborators from a context and an
 * optional fragment object. init sets serverAccessHelper, parkingZoneDao and context from the
 * stored root values. rebind swaps the context and reruns init, so those collaborators are rebuilt
 * while rootFragment is kept.
 */
package com.zenvino.observe.util;

import android.content.Context;

import com.sylevik.parkzone.dao.ParkingZoneDao_;

public final class ParkZoneAccessApi_
    extends ParkZoneAccessApi
{

    private Context rootContext;
    /**
     * Null when the one-argument factory is used; passed unchanged to both collaborator factories.
     */
    private Object rootFragment;

    private ParkZoneAccessApi_(Context context) {
        rootContext = context;
        init();
    }

    private ParkZoneAccessApi_(Context context, Object object) {
        rootContext = context;
        rootFragment = object;
        init();
    }

    public static ParkZoneAccessApi_ getInstance_(Context context) {
        return new ParkZoneAccessApi_(context);
    }

    public static ParkZoneAccessApi_ getInstance_(Context context, Object object) {
        return new ParkZoneAccessApi_(context, object);
    }

    private void init() {
        serverAccessHelper = (ServerAccessHelper_.getInstance_(rootContext, rootFragment));
        parkingZoneDao = ParkingZoneDao_.getInstance_(rootContext, rootFragment);
        context = rootContext;
    }

    public void rebind(Context context) {
        rootContext = context;
        init();
    }

}
