/*
 * Subclass of OsmdroidParkZoneHelper that fills its dependencies from a Context and optional
 * fragment and moves each call onto the thread it needs. The getInstance_ factories construct a
 * new object, and init_ sets prefs, the DAO, the city-visibility detector, context and, when the
 * types fit, activity and fragment. refreshParkZoneUI and onScroll run the superclass code on
 * background threads, while the refresh-state, overlay and zoom calls that touch the map are
 * forwarded to the main thread. Because the superclass refresh calls startRefreshProcess,
 * addLayer, setEnabled and finishedRefreshProcess, those calls are posted back to the main thread
 * when made from the background task.
 */
package com.sylevik.parkzone.utility;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylevik.parkzone.config.ParkZonePrefs_;
import com.sylevik.parkzone.dao.ParkingZoneDao_;
import com.sylevik.parkzone.model.ParkZoneRO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.overlay.FolderOverlay;

public final class OsmdroidParkZoneHelper_
    extends OsmdroidParkZoneHelper
{

    /**
     * Context used by init_; rebind swaps it.
     */
    private Context context_;
    /**
     * Root fragment from the two-argument factory, or null; rebind keeps it.
     */
    private Object rootFragment_;

    private OsmdroidParkZoneHelper_(Context context) {
        context_ = context;
        init_();
    }

    private OsmdroidParkZoneHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static OsmdroidParkZoneHelper_ getInstance_(Context context) {
        return new OsmdroidParkZoneHelper_(context);
    }

    public static OsmdroidParkZoneHelper_ getInstance_(Context context, Object rootFragment) {
        return new OsmdroidParkZoneHelper_(context, rootFragment);
    }

    /**
     * Called by both constructors and by rebind, after context_ is assigned, since every
     * dependency is built from context_ and rootFragment_.
     */
    private void init_() {
        prefs = new ParkZonePrefs_(context_);
        parkingZoneDao = ParkingZoneDao_.getInstance_(context_, rootFragment_);
        cityVisibilityDetector = CityVisibilityDetector_.getInstance_(context_, rootFragment_);
        // Only an AppCompatActivity sets activity; other contexts just log a warning.
        if (context_ instanceof AppCompatActivity) {
            activity = ((AppCompatActivity) context_);
        } else {
            Log.w("OsmdroidParkZoneHelper_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext AppCompatActivity won't be populated");
        }
        context = context_;
        // fragment is set only for an androidx Fragment; any other object, or none, is logged and
        // ignored.
        if (rootFragment_ instanceof Fragment) {
            fragment = ((Fragment) rootFragment_);
        } else {
            if (rootFragment_!= null) {
                Log.w("OsmdroidParkZoneHelper_", ("Due to class "+ rootFragment_ .getClass().getSimpleName())+", the @RootFragment Fragment won't be populated");
            } else {
                Log.w("OsmdroidParkZoneHelper_", "Due to not having a rootFragment reference the @RootFragment Fragment won't be populated");
            }
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    protected void startRefreshProcess() {
        // On the main thread the call runs directly; elsewhere it is posted with no delay and this
        // returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startRefreshProcess();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidParkZoneHelper_.super.startRefreshProcess();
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
                OsmdroidParkZoneHelper_.super.finishedRefreshProcess();
            }

        }
        , 0L);
    }

    /**
     * Always posted, even when already on the main thread.
     */
    protected void updateLayer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidParkZoneHelper_.super.updateLayer();
            }

        }
        , 0L);
    }

    protected void addLayer(final FolderOverlay kmlOverlay) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addLayer(kmlOverlay);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidParkZoneHelper_.super.addLayer(kmlOverlay);
            }

        }
        , 0L);
    }

    protected void setEnabled(final FolderOverlay kmlOverlay, final boolean enabled) {
        // Showing or hiding the overlay invalidates the MapView, so it is routed to the main
        // thread like addLayer.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setEnabled(kmlOverlay, enabled);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidParkZoneHelper_.super.setEnabled(kmlOverlay, enabled);
            }

        }
        , 0L);
    }

    public void zoomToParkingZone(final ParkZoneRO parkZoneRO) {
        // Zooming animates the MapView and is posted with a 250 ms delay on each call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidParkZoneHelper_.super.zoomToParkingZone(parkZoneRO);
            }

        }
        , 250L);
    }

    public void refreshParkZoneUI() {
        // onClick and setEnabled in the superclass call refreshParkZoneUI, which resolves to this
        // version, so every rebuild waits 500 ms and runs on a background thread under the serial
        // name, one at a time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "refreshParkZoneUI") {


            @Override
            public void execute() {
                try {
                    OsmdroidParkZoneHelper_.super.refreshParkZoneUI();
                } catch (Throwable e) {
                    // Errors from the rebuild go to the process's default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void onScroll(final double zoomLevel, final BoundingBox boundingBox) {
        // Scroll updates run in the background after 250 ms under their own serial, separate from
        // refreshes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "osmDroidParkingHelperOnScroll") {


            @Override
            public void execute() {
                try {
                    OsmdroidParkZoneHelper_.super.onScroll(zoomLevel, boundingBox);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
