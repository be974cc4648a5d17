/*
 * Wraps GoogleMapsParkZoneHelper so that its collaborators come from a given Context and optional
 * fragment, and so that each overridden call runs on the thread it needs. Instances come only from
 * the getInstance_ factories, whose constructors store the context and fragment and then run init_
 * to fill prefs, the DAO, the city-visibility detector and the activity, context and fragment
 * fields. Map-layer and refresh-state calls reach the superclass on the main thread, directly when
 * already there and otherwise posted through UiThreadExecutor. Data work such as refreshParkZoneUI
 * and onCameraIdle is queued on BackgroundExecutor with a delay and a serial name, so the
 * superclass code for it runs off the main thread.
 */
package com.sylevik.parkzone.utility;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.sylevik.parkzone.config.ParkZonePrefs_;
import com.sylevik.parkzone.dao.ParkingZoneDao_;
import com.sylevik.parkzone.model.ParkZoneRO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class GoogleMapsParkZoneHelper_
    extends GoogleMapsParkZoneHelper
{

    /**
     * Current context; rebind replaces it and init_ rebuilds every dependency from it.
     */
    private Context context_;
    /**
     * Set only by the two-argument constructor and kept across rebind; null when built from a
     * context alone, in which case init_ logs a warning and leaves fragment unset.
     */
    private Object rootFragment_;

    private GoogleMapsParkZoneHelper_(Context context) {
        context_ = context;
        init_();
    }

    private GoogleMapsParkZoneHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call creates a new helper with its own prefs and dependencies; no instance is shared
     * between calls.
     */
    public static GoogleMapsParkZoneHelper_ getInstance_(Context context) {
        return new GoogleMapsParkZoneHelper_(context);
    }

    public static GoogleMapsParkZoneHelper_ getInstance_(Context context, Object rootFragment) {
        return new GoogleMapsParkZoneHelper_(context, rootFragment);
    }

    /**
     * Runs after the constructors store context_ and rootFragment_, because the prefs, DAO and
     * visibility detector are all built from those two values.
     */
    private void init_() {
        prefs = new ParkZonePrefs_(context_);
        parkingZoneDao = ParkingZoneDao_.getInstance_(context_, rootFragment_);
        cityVisibilityDetector = CityVisibilityDetector_.getInstance_(context_, rootFragment_);
        // activity is assigned only for an AppCompatActivity context; for any other Context it is
        // not assigned and a warning is logged.
        if (context_ instanceof AppCompatActivity) {
            activity = ((AppCompatActivity) context_);
        } else {
            Log.w("GoogleMapsParkZoneHelpe", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext AppCompatActivity won't be populated");
        }
        context = context_;
        if (rootFragment_ instanceof Fragment) {
            fragment = ((Fragment) rootFragment_);
        } else {
            if (rootFragment_!= null) {
                Log.w("GoogleMapsParkZoneHelpe", ("Due to class "+ rootFragment_ .getClass().getSimpleName())+", the @RootFragment Fragment won't be populated");
            } else {
                Log.w("GoogleMapsParkZoneHelpe", "Due to not having a rootFragment reference the @RootFragment Fragment won't be populated");
            }
        }
    }

    /**
     * Rebuilds prefs, DAO and detector for the new context while reusing the root fragment given
     * at construction.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    protected void startRefreshProcess() {
        // On the main thread the superclass runs at once, so its effect is complete when this
        // returns; from any other thread it is posted with no delay and the caller continues
        // before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startRefreshProcess();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapsParkZoneHelper_.super.startRefreshProcess();
            }

        }
        , 0L);
    }

    protected void finishedRefreshProcess() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.finishedRefreshProcess();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapsParkZoneHelper_.super.finishedRefreshProcess();
            }

        }
        , 0L);
    }

    protected void updateLayer() {
        // Unlike the other UI calls this always posts, even from the main thread, so the layer
        // update runs after the current main-thread work completes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapsParkZoneHelper_.super.updateLayer();
            }

        }
        , 0L);
    }

    protected void removeLayer(final GeoJsonLayer layer) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.removeLayer(layer);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapsParkZoneHelper_.super.removeLayer(layer);
            }

        }
        , 0L);
    }

    protected void addLayer(final GeoJsonLayer layer) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addLayer(layer);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapsParkZoneHelper_.super.addLayer(layer);
            }

        }
        , 0L);
    }

    public void zoomToParkingZone(final ParkZoneRO parkZoneRO) {
        // Always posted with a 250 ms delay, so the zoom happens after the caller returns rather
        // than immediately.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapsParkZoneHelper_.super.zoomToParkingZone(parkZoneRO);
            }

        }
        , 250L);
    }

    public void refreshParkZoneUI() {
        // Queued on a background thread after 500 ms; the serial name makes successive refresh
        // requests run one after another instead of overlapping.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "refreshParkZoneTask") {


            @Override
            public void execute() {
                try {
                    GoogleMapsParkZoneHelper_.super.refreshParkZoneUI();
                } catch (Throwable e) {
                    // A failure in the superclass is passed to the default uncaught-exception
                    // handler, the same handler that receives uncaught exceptions of ordinary
                    // threads.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void onCameraIdle(final float zoomLevel, final LatLngBounds bounds) {
        // Camera-idle handling runs in the background after 250 ms under its own serial, so it
        // queues separately from refreshes; zoom and bounds are captured as they were at the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "googleParkingHelperOnCameraIdle") {


            @Override
            public void execute() {
                try {
                    GoogleMapsParkZoneHelper_.super.onCameraIdle(zoomLevel, bounds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
