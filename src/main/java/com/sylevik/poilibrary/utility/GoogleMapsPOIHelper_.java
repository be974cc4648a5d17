/*
 * Subclass of GoogleMapsPOIHelper that fills the parent's fields from a Context and an optional
 * root fragment, and moves map work onto the right thread. Instances come only from the
 * getInstance_ factories, and each constructor runs init_ before returning. Refresh-state
 * callbacks and layer add and remove run in place on the main looper thread and are posted to it
 * from any other thread. Both zoom methods are always posted with a 250 ms delay. refreshPOIUI
 * runs the parent's refresh on a background executor, and these overrides still act on the main
 * thread whenever that refresh calls them.
 */
package com.sylevik.poilibrary.utility;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.sylevik.poilibrary.config.POIPrefs_;
import com.sylevik.poilibrary.dao.POIDao_;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIGroupRO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class GoogleMapsPOIHelper_
        extends GoogleMapsPOIHelper {
    /**
     * Context from the factory or from rebind; init_ copies it into the inherited context field
     * and builds prefs and DAO from it.
     */
    private Context context_;

    /**
     * Stays null with the one-argument factory, which makes init_ log a warning and leave fragment
     * unset.
     */
    private Object rootFragment_;

    private GoogleMapsPOIHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static GoogleMapsPOIHelper_ getInstance_(Context context) {
        return new GoogleMapsPOIHelper_(context);
    }

    private GoogleMapsPOIHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GoogleMapsPOIHelper_ getInstance_(Context context, Object rootFragment) {
        return new GoogleMapsPOIHelper_(context, rootFragment);
    }

    /**
     * Must run before any parent method, since those read prefs, poiDao and context. The DAO
     * receives the same context and root fragment. A context that is not an AppCompatActivity
     * leaves activity untouched and only logs a warning.
     */
    private void init_() {
        prefs = new POIPrefs_(context_);
        poiDao = POIDao_.getInstance_(context_, rootFragment_);
        if (context_ instanceof AppCompatActivity) {
            activity = ((AppCompatActivity) context_);
        } else {
            Log.w("GoogleMapsPOIHelper_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext AppCompatActivity won't be populated");
        }
        context = context_;
        if (rootFragment_ instanceof Fragment) {
            fragment = ((Fragment) rootFragment_);
        } else {
            if (rootFragment_ != null) {
                Log.w("GoogleMapsPOIHelper_", "Due to class " + rootFragment_.getClass().getSimpleName() + ", the @RootFragment Fragment won't be populated");
            } else {
                Log.w("GoogleMapsPOIHelper_", "Due to not having a rootFragment reference the @RootFragment Fragment won't be populated");
            }
        }
    }

    /**
     * Swaps in a new context and rebuilds prefs and DAO through init_, while keeping the earlier
     * rootFragment_.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void startRefreshProcess() {
        // When already on the main thread the state change happens before this call returns; from
        // any other thread it is posted with zero delay and happens later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startRefreshProcess();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GoogleMapsPOIHelper_.super.startRefreshProcess();
                }
            }, 0L);
        }
    }

    @Override
    protected void finishedRefreshProcess() {
        // On the main thread this runs in place. From a background refresh it is posted, so
        // listeners see the finish only after the main queue reaches it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.finishedRefreshProcess();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GoogleMapsPOIHelper_.super.finishedRefreshProcess();
                }
            }, 0L);
        }
    }

    @Override
    protected void addLayer(GeoJsonLayer geoJsonLayer) {
        // Layer changes touch the map, so a call from a worker thread is posted to the main thread
        // rather than run in place.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addLayer(geoJsonLayer);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GoogleMapsPOIHelper_.super.addLayer(geoJsonLayer);
                }
            }, 0L);
        }
    }

    @Override
    protected void removeLayer(GeoJsonLayer geoJsonLayer) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.removeLayer(geoJsonLayer);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GoogleMapsPOIHelper_.super.removeLayer(geoJsonLayer);
                }
            }, 0L);
        }
    }

    @Override
    public void zoomToPOI(final POIDataRO poi) {
        // Posted even when already on the main thread, so the zoom runs 250 ms later instead of
        // inside this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GoogleMapsPOIHelper_.super.zoomToPOI(poi);
            }
        }, (250L));
    }

    @Override
    public void zoomToGroup(final POIGroupRO group) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GoogleMapsPOIHelper_.super.zoomToGroup(group);
            }
        }, (250L));
    }

    @Override
    public void refreshPOIUI() {
        // Waits 500 ms, then runs the parent refresh on a background thread. The serial key makes
        // repeated calls queue one behind another. Any Throwable goes to the default uncaught
        // exception handler instead of back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "refreshPOIUITask") {
            @Override
            public void execute() {
                try {
                    GoogleMapsPOIHelper_.super.refreshPOIUI();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
