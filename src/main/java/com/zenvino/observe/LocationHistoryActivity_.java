/*
 * Extends LocationHistoryActivity to connect it to the AndroidAnnotations runtime. It copies
 * launch extras into the parent's fields, binds four buttons once a content view is set, and moves
 * selected parent methods onto the UI thread or a background executor. onCreate installs this
 * instance's notifier, lets init_ register the listener and inject extras, and then restores the
 * previous notifier. After that, setContentView fires onViewChanged, which looks up views,
 * attaches click handlers and calls onAfterViews. The nested IntentBuilder_ writes extras under
 * the same keys that injectExtras_ reads, so callers launch the screen through intent(...).
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class LocationHistoryActivity_ extends LocationHistoryActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys for the intent extras. The IntentBuilder_ setters write matching literal strings, so if
     * one side is renamed without the other, injection silently skips that value.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String LICENCE_PLATE_EXTRA = "licencePlate";
    public final static String CAR_TYPE_EXTRA = "carType";
    public final static String VEHICLE_EXTRA = "vehicle";
    public final static String PORT_TAGS_EXTRA = "portTags";
    /**
     * Holds the listeners registered during init_. Calling notifyViewChanged on it invokes
     * onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class. getBean returns null for a class that was never put, and putBean
     * for an existing class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the process-wide notifier makes the registration in init_ land in this
        // instance's notifier. Restoring it afterwards sends later registrations to the previous
        // notifier again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras fields are already filled when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, and through it onViewChanged and
        // onAfterViews, after super.onCreate has finished.
        setContentView(R.layout.activity_location_history);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners, including this class, look up views through the HasViews
        // interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the button fields are rebound and onAfterViews
        // runs again whenever the content view is replaced.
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
     * Entry point for launching this screen: chain the extra setters, then call start or
     * startForResult.
     */
    public static LocationHistoryActivity_.IntentBuilder_ intent(Context context) {
        return new LocationHistoryActivity_.IntentBuilder_(context);
    }

    public static LocationHistoryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LocationHistoryActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    /**
     * The casts assume these ids are Buttons. An id absent from the layout yields null, the null
     * checks below then skip its listener, and onAfterViews still runs. The two date buttons get
     * no click handler here.
     */
    public void onViewChanged(HasViews hasViews) {
        fromDateButton = ((Button) hasViews.internalFindViewById(R.id.from_date));
        toDateButton = ((Button) hasViews.internalFindViewById(R.id.to_date));
        getHistoryButton = ((Button) hasViews.internalFindViewById(R.id.getHistory));
        showGraphsButton = ((Button) hasViews.internalFindViewById(R.id.showGraphs));
        if (getHistoryButton!= null) {
            getHistoryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickGetHistoryButton();
                }
            });
        }
        if (showGraphsButton!= null) {
            showGraphsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickShowGraphsButton();
                }
            });
        }
        // Called only after all four fields are assigned (possibly to null), so onAfterViews sees
        // the current views.
        onAfterViews();
    }

    /**
     * Each field is overwritten only when its key is present. A missing key keeps the earlier
     * value, and a null extras bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getInt(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(LICENCE_PLATE_EXTRA)) {
                licencePlate = extras_.getString(LICENCE_PLATE_EXTRA);
            }
            if (extras_.containsKey(CAR_TYPE_EXTRA)) {
                carType = extras_.getString(CAR_TYPE_EXTRA);
            }
            if (extras_.containsKey(VEHICLE_EXTRA)) {
                vehicle = extras_.getString(VEHICLE_EXTRA);
            }
            if (extras_.containsKey(PORT_TAGS_EXTRA)) {
                portTags = extras_.getStringArrayList(PORT_TAGS_EXTRA);
            }
        }
    }

    /**
     * Re-injecting after setIntent lets the new intent's extras replace field values, but only for
     * the keys that intent carries.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent; each setter returns the builder so calls can be chained.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocationHistoryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocationHistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocationHistoryActivity_.class);
            // Keeping the fragment lets startForResult deliver the result to the fragment rather
            // than to its host activity.
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the fragment first, then an Activity context through ActivityCompat with
         * lastOptions. Any other context gets a plain startActivity, so requestCode is dropped and
         * no result returns.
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
            return new PostActivityStarter(context);
        }

        public LocationHistoryActivity_.IntentBuilder_ deviceId(int deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public LocationHistoryActivity_.IntentBuilder_ deviceName(String deviceName) {
            return super.extra("deviceName", deviceName);
        }

        public LocationHistoryActivity_.IntentBuilder_ licencePlate(String licencePlate) {
            return super.extra("licencePlate", licencePlate);
        }

        public LocationHistoryActivity_.IntentBuilder_ carType(String carType) {
            return super.extra("carType", carType);
        }

        public LocationHistoryActivity_.IntentBuilder_ vehicle(String vehicle) {
            return super.extra("vehicle", vehicle);
        }

        public LocationHistoryActivity_.IntentBuilder_ portTags(ArrayList<String> portTags) {
            return super.extra("portTags", portTags);
        }

    }

    /**
     * Posts the parent's handler to the main thread with no delay, so it can update views even
     * when called from the background fetch. status and response are captured by the runnable.
     */
    @Override
    protected void handlerHistoryLocations(int status, final JSONObject response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationHistoryActivity_.super.handlerHistoryLocations(status, response);
            }
        },0);
    }

    /**
     * Posted to the UI thread so the background fetch can open the dialog.
     */
    @Override
    protected void showProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationHistoryActivity_.super.showProgressDialog();
            }
        },0);
    }

    /**
     * Also posted to the UI thread, so hiding runs in order after any earlier posted show.
     */
    @Override
    protected void hideProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LocationHistoryActivity_.super.hideProgressDialog();
            }
        },0);
    }

    /**
     * Runs the parent's fetch on the background executor with no delay and an empty serial key,
     * and returns immediately to the caller.
     */
    @Override
    protected void fetchHistoryLocations(final Date fromDate, final Date toDate) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LocationHistoryActivity_.super.fetchHistoryLocations(fromDate, toDate);
                } catch (Throwable e) {
                    // Passes any Throwable from the fetch to the default uncaught-exception
                    // handler so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
