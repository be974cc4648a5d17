/*
 * Subclass of OsmdroidPOIHelper that fills the parent's fields from a Context and an optional root
 * fragment, and keeps map work on the main thread. Instances come only from the getInstance_
 * factories, and each constructor runs init_ before returning. refreshPOIUI runs the parent
 * refresh on a background executor, which builds the overlay there. The parent refresh reaches
 * startRefreshProcess, addLayer, setEnabled on an overlay and finishedRefreshProcess, and those
 * overrides post to the main thread when called from another thread. Zooms are always posted with
 * a 250 ms delay.
 */
package com.sylevik.poilibrary.utility;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylevik.poilibrary.config.POIPrefs_;
import com.sylevik.poilibrary.dao.POIDao_;
import com.sylevik.poilibrary.model.POIDataRO;
import com.sylevik.poilibrary.model.POIGroupRO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.osmdroid.views.overlay.FolderOverlay;

public final class OsmdroidPOIHelper_
        extends OsmdroidPOIHelper {
    /**
     * Context from the factory or from rebind; init_ copies it into the inherited context field
     * used for resources and styles.
     */
    private Context context_;

    /**
     * Null with the one-argument factory; init_ then logs a warning and leaves fragment unset.
     */
    private Object rootFragment_;

    private OsmdroidPOIHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static OsmdroidPOIHelper_ getInstance_(Context context) {
        return new OsmdroidPOIHelper_(context);
    }

    private OsmdroidPOIHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static OsmdroidPOIHelper_ getInstance_(Context context, Object rootFragment) {
        return new OsmdroidPOIHelper_(context, rootFragment);
    }

    /**
     * Must finish before any parent method runs, since those read prefs, poiDao and context. The
     * DAO receives the same context and root fragment. A non-AppCompatActivity context leaves
     * activity unset and only logs a warning.
     */
    private void init_() {
        prefs = new POIPrefs_(context_);
        poiDao = POIDao_.getInstance_(context_, rootFragment_);
        if (context_ instanceof AppCompatActivity) {
            activity = ((AppCompatActivity) context_);
        } else {
            Log.w("OsmdroidPOIHelper_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext AppCompatActivity won't be populated");
        }
        context = context_;
        if (rootFragment_ instanceof Fragment) {
            fragment = ((Fragment) rootFragment_);
        } else {
            if (rootFragment_ != null) {
                Log.w("OsmdroidPOIHelper_", "Due to class " + rootFragment_.getClass().getSimpleName() + ", the @RootFragment Fragment won't be populated");
            } else {
                Log.w("OsmdroidPOIHelper_", "Due to not having a rootFragment reference the @RootFragment Fragment won't be populated");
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
        // From the background refresh this is posted with zero delay, so the start is seen later
        // on the main thread rather than before this call returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startRefreshProcess();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    OsmdroidPOIHelper_.super.startRefreshProcess();
                }
            }, 0L);
        }
    }

    @Override
    protected void finishedRefreshProcess() {
        // From the background refresh this is posted to the main thread with zero delay, and it is
        // seen only after the main queue runs it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.finishedRefreshProcess();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    OsmdroidPOIHelper_.super.finishedRefreshProcess();
                }
            }, 0L);
        }
    }

    @Override
    protected void addLayer(FolderOverlay kmlOverlay) {
        // The background refresh ends here. Inserting the overlay and redrawing touch the MapView,
        // so from a worker thread they are posted to the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.addLayer(kmlOverlay);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    OsmdroidPOIHelper_.super.addLayer(kmlOverlay);
                }
            }, 0L);
        }
    }

    @Override
    protected void setEnabled(FolderOverlay folderOverlay, boolean enabled) {
        // Reached from the background refresh when the map is missing or POIs are hidden; the
        // toggle and redraw are moved to the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setEnabled(folderOverlay, enabled);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    OsmdroidPOIHelper_.super.setEnabled(folderOverlay, enabled);
                }
            }, 0L);
        }
    }

    @Override
    public void zoomToPOI(final POIDataRO poi) {
        // Always posted, even on the main thread, so the zoom starts 250 ms after this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OsmdroidPOIHelper_.super.zoomToPOI(poi);
            }
        }, (250L));
    }

    @Override
    public void zoomToGroup(final POIGroupRO group) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OsmdroidPOIHelper_.super.zoomToGroup(group);
            }
        }, (250L));
    }

    @Override
    public void refreshPOIUI() {
        // Waits 500 ms, then runs the parent refresh on a background thread. The serial key queues
        // repeated calls one behind another. A Throwable escaping the parent's own catch goes to
        // the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 500L, "refreshPOIUITask") {
            @Override
            public void execute() {
                try {
                    OsmdroidPOIHelper_.super.refreshPOIUI();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
