/*
 * Extends PastPositionActivity with wiring from the AndroidAnnotations runtime: before the base
 * onCreate runs, it assigns the server and permission helpers and copies the intent extras into
 * the base fields. Setting the layout notifies this activity as a view listener, which calls
 * onAfterViews once the views exist. Progress dialog calls are moved onto the main thread.
 * IntentBuilder_ writes extras under the same keys injectExtras_ reads and starts the activity
 * from a Context or a Fragment.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenvino.observe.util.PermissionHelper_;
import com.zenvino.observe.util.ServerAccessHelper_;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PastPositionActivity_ extends PastPositionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_; changing one side alone
     * loses that value on arrival.
     */
    public final static String DEVICE_ID_EXTRA = "deviceId";
    public final static String DEVICE_NAME_EXTRA = "deviceName";
    public final static String PORT_TAGS_EXTRA = "portTags";
    public final static String FROM_DATE_EXTRA = "fromDate";
    public final static String TO_DATE_EXTRA = "toDate";
    /**
     * This notifier belongs to this instance, so only listeners registered while it is current
     * hear this activity's view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helpers and extras are already set when the base class
        // and onAfterViews use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; setContentView below notifies
        // onViewChangedNotifier_, which calls onAfterViews. The layout must contain
        // R.id.past_position_frame for the fragment transaction.
        setContentView(R.layout.past_position_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        serverAccessHelper = ServerAccessHelper_.getInstance_(this, null);
        permissionHelper = PermissionHelper_.getInstance_(this, null);
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so onAfterViews runs after each content change,
        // not only the first.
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

    public static PastPositionActivity_.IntentBuilder_ intent(Context context) {
        return new PastPositionActivity_.IntentBuilder_(context);
    }

    public static PastPositionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PastPositionActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> name) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(name));
    }

    @Override
    public<T> void putBean(Class<T> name, T bean) {
        beans_.put(name, bean);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without a bundle, deviceId stays 0 and the other fields stay null; each key is checked
        // on its own, so an absent key keeps the field's current value.
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getLong(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
            if (extras_.containsKey(PORT_TAGS_EXTRA)) {
                portTags = extras_.getStringArrayList(PORT_TAGS_EXTRA);
            }
            if (extras_.containsKey(FROM_DATE_EXTRA)) {
                // A Date was stored as a Serializable by the builder, so the cast restores it.
                fromDate = ((Date) extras_.getSerializable(FROM_DATE_EXTRA));
            }
            if (extras_.containsKey(TO_DATE_EXTRA)) {
                toDate = ((Date) extras_.getSerializable(TO_DATE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed from the new intent; no new request starts and
        // onAfterViews does not run again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onAfterViews();
    }

    @Override
    protected void showProgressDialog() {
        // UiThreadExecutor runs the base method on the main thread whichever thread calls it, such
        // as a server callback; the empty id and 0 delay mean no grouping and no wait.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PastPositionActivity_.super.showProgressDialog();
            }
        }
        , 0L);
    }

    @Override
    protected void hideProgressDialog() {
        // Same main-thread hand-off as showProgressDialog, so show and hide run in the order they
        // were called.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PastPositionActivity_.super.hideProgressDialog();
            }
        }
        , 0L);
    }

    /**
     * Fluent builder: each setter returns this builder, and starting the activity uses the
     * collected intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PastPositionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PastPositionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null while the fragment is
            // detached.
            super(fragment.getActivity(), PastPositionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment; a non-Activity
            // context cannot receive results, so it starts plainly and requestCode is not used.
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

        /**
        * The device id
        */
        public PastPositionActivity_.IntentBuilder_ deviceId(long deviceId) {
            // The long is read back with getLong, which gives 0 when the key is absent.
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        /**
        * The device name
        */
        public PastPositionActivity_.IntentBuilder_ deviceName(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }

        /**
        * The port tags
        */
        public PastPositionActivity_.IntentBuilder_ portTags(ArrayList<String> portTags) {
            // Stored as a string list and read back with getStringArrayList.
            return super.extra(PORT_TAGS_EXTRA, portTags);
        }

        /**
        * The start date of time range
        */
        public PastPositionActivity_.IntentBuilder_ fromDate(Date fromDate) {
            return super.extra(FROM_DATE_EXTRA, fromDate);
        }

        /**
        * The end date of time range
        */
        public PastPositionActivity_.IntentBuilder_ toDate(Date toDate) {
            return super.extra(TO_DATE_EXTRA, toDate);
        }

    }

}
