/*
 * Subclass of DeviceListFragment that ties the base fragment's lifecycle to its layout, its list
 * view and a bean map. onCreate installs this fragment's own notifier while init_ registers the
 * fragment as a view-change listener. onViewCreated then fires that notifier, so onViewChanged
 * looks up listView and calls onAfterViews. refreshViews is rerouted so the superclass version
 * runs on the main thread. Instances come from builder(), which attaches the builder's arguments.
 */
package com.zenvino.observe.devicelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvino.observe.R;
import com.zenvino.observe.model.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public final class DeviceListFragment_ extends DeviceListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    public DeviceListFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be in place before init_ so the registration lands on this fragment's
        // notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, since no view exists then.
        if (contentView_ == null) {
            return null;
        }
        return (T)(contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating devicelist_fragment when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.devicelist_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both references are cleared once the view is torn down, so the old view is not reached
        // through this fragment.
        contentView_ = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeviceListFragment_.FragmentBuilder_ builder() {
        return new DeviceListFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires the view with this id to be an ExpandableStickyListHeadersListView.
        // onAfterViews runs only after listView is assigned.
        listView = ((ExpandableStickyListHeadersListView) hasViews.internalFindViewById(R.id.devicelist_list_view));
        onAfterViews();
    }

    @Override
    protected void refreshViews(final List<Device> groupedDeviceList) {
        // Posts the superclass call to the main thread with an empty id and zero delay, so callers
        // may invoke refreshViews from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DeviceListFragment_.super.refreshViews(groupedDeviceList);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DeviceListFragment_.FragmentBuilder_, DeviceListFragment>
    {


        @Override
        public DeviceListFragment build() {
            DeviceListFragment_ fragment_ = new DeviceListFragment_();
            // args is the Bundle filled through the builder's setters.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
