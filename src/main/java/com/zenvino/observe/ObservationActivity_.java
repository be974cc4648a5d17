/*
 * Subclass of ObservationActivity that takes its helpers and views from the AndroidAnnotations
 * runtime. onCreate fills the helper fields and registers this activity as a view listener, runs
 * the parent's onCreate, then sets the observation layout. Setting that layout fires
 * onViewChanged, which binds the bottom sheet and then calls onAfterViews to place the map
 * fragment. The static intent methods return a builder that launches this activity from a context
 * or a support fragment.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sylevik.poilibrary.dao.POIDao_;
import com.zenvino.observe.additionalinfo.AdditionalUsageInfoChecker_;
import com.zenvino.observe.util.MaintenanceChecker_;
import com.zenvino.observe.util.POIsDownloader_;
import com.zenvino.observe.util.ParkZoneAccessApi_;
import com.zenvino.observe.util.PermissionHelper_;
import com.zenvino.observe.util.ServerAccessHelper_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObservationActivity_ extends ObservationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is current are called back by the setContentView
     * overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Map behind getBean and putBean. Asking for a class that was never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that init_ registers on it. The previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are injected before super.onCreate: AbstractMainActivity.onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so bottomSheetView and the map fragment do not exist yet while
        // the parent's onCreate runs.
        setContentView(R.layout.activity_observation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // HasViews lookup that onViewChanged uses. It delegates to findViewById.
        return findViewById(id);
    }

    /**
     * Assigns the inherited helpers. ObservationActivity.onAfterViews reads permissionHelper to
     * choose between the Google and osmdroid maps.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        permissionHelper = PermissionHelper_.getInstance_(this);
        maintenanceChecker = MaintenanceChecker_.getInstance_(this);
        usageInfoChecker = AdditionalUsageInfoChecker_.getInstance_(this);
        poisDownloader = POIsDownloader_.getInstance_(this);
        parkZoneAccessApi = ParkZoneAccessApi_.getInstance_(this);
        serverAccessHelper = ServerAccessHelper_.getInstance_(this);
        poiDao = POIDao_.getInstance_(this);
    }

    /**
     * Each overload notifies after the view is set. A second call would run onAfterViews again,
     * although a restored map fragment is then found and not added twice.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Targets this class, so the launched activity gets its helpers injected.
     */
    public static ObservationActivity_.IntentBuilder_ intent(Context context) {
        return new ObservationActivity_.IntentBuilder_(context);
    }

    public static ObservationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ObservationActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast to the requested type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * The only view bound here is the bottom sheet. onAfterViews must come after it.
     */
    public void onViewChanged(HasViews hasViews) {
        bottomSheetView = hasViews.internalFindViewById(R.id.bottom_sheet_view);
        onAfterViews();
    }

    /**
     * Intent builder for this activity. When built from a fragment, that fragment receives the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ObservationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ObservationActivity_.class);
        }

        /**
         * Uses the fragment's activity as context, so the fragment must be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ObservationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Fragment first, then an activity context with options. Any other context starts the
         * activity without a result, and requestCode goes unused.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain on the same context.
            return new PostActivityStarter(context);
        }

    }

}
