/*
 * Creates ParkingZoneDao instances from a context and runs their after-injection hook. Each
 * factory call makes a new object.
 */
package com.sylevik.parkzone.dao;

import android.content.Context;

public final class ParkingZoneDao_ extends ParkingZoneDao {

    private Context context_;
    private Object rootFragment_;

    private ParkingZoneDao_(Context context) {
        context_ = context;
        init_();
    }

    private ParkingZoneDao_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ParkingZoneDao_ getInstance_(Context context) {
        return new ParkingZoneDao_(context);
    }

    public static ParkingZoneDao_ getInstance_(Context context, Object rootFragment) {
        return new ParkingZoneDao_(context, rootFragment);
    }

    /**
     * Copies the stored context into the inherited field before onAfterInject, because Realm.init
     * reads that field.
     */
    private void init_() {
        context = context_;
        onAfterInject();
    }

    /**
     * Replacing the context runs init_ again, so Realm.init runs again with the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
