/*
 * Builds ChartDetailsFragment instances with their arguments and wires them up through the
 * AndroidAnnotations view notifier. onCreate reads the arguments and creates the adapter and
 * helpers before the parent registers on the bus. onCreateView inflates the layout, and
 * onViewCreated triggers onViewChanged, which looks up the four views and then runs onAfterViews.
 * onDestroyView drops the view references so the next created view is looked up afresh.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.util.MeasurementConverter_;
import com.sylevik.pastpositionlibrary.util.PortHelper_;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartDetailsFragment_
    extends ChartDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String DEVICE_NAME_ARG = "deviceName";
    public final static String PORTS_RESPONSE_ARG = "portsResponse";
    public final static String INIT_CONFIG_ARG = "initConfig";
    private View contentView_;
    /**
     * Holds this fragment as a listener, so notifyViewChanged in onViewCreated reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder; a class key maps to at most one bean, and a second putBean for it
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped to this fragment's own while init_ runs, so
        // registerOnViewChangedListener attaches here, then restored; init_ comes before
        // super.onCreate so all fields are set before the bus registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then yield null
        // views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout when the superclass returns no view; attachToRoot is
        // false because the container adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.pp_chart_details_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields drops references to the old view hierarchy while the fragment
        // itself lives on.
        super.onDestroyView();
        contentView_ = null;
        noSelectedValueTextView = null;
        timeTextView = null;
        positionTextView = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity() serves as the Context for the adapter and helpers; the fragment itself is
        // passed as the root fragment to the adapter and converter.
        adapter = ChartDetailsAdapter_.getInstance_(getActivity(), this);
        portHelper = PortHelper_.getInstance_(getActivity());
        measurementConverter = MeasurementConverter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment; only after this are the view fields set and
        // onAfterViews run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChartDetailsFragment_.FragmentBuilder_ builder() {
        return new ChartDetailsFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings(value = { "unchecked" })
    public<T extends Object >T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was put for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noSelectedValueTextView = ((TextView) hasViews.internalFindViewById(R.id.noSelectedValueTextView));
        timeTextView = ((TextView) hasViews.internalFindViewById(R.id.time_text_view));
        positionTextView = ((TextView) hasViews.internalFindViewById(R.id.position_text_view));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // Runs on every view creation, so the list and helpers are set up again each time the view
        // is recreated.
        onAfterViews();
    }

    private void injectFragmentArguments_() {
        // Missing keys leave the field unchanged; initConfig must be supplied, since onAfterViews
        // reads it.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DEVICE_NAME_ARG)) {
                deviceName = args_.getString(DEVICE_NAME_ARG);
            }
            if (args_.containsKey(PORTS_RESPONSE_ARG)) {
                portsResponse = ((PortsResponse) args_.getSerializable(PORTS_RESPONSE_ARG));
            }
            if (args_.containsKey(INIT_CONFIG_ARG)) {
                initConfig = ((InitConfig) args_.getSerializable(INIT_CONFIG_ARG));
            }
        }
    }

    /**
     * Chain the setters, then call build; each setter stores one argument in the shared bundle,
     * and the last call for a key wins.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ChartDetailsFragment_.FragmentBuilder_, ChartDetailsFragment>
    {


        @Override
        public ChartDetailsFragment build() {
            ChartDetailsFragment_ fragment_ = new ChartDetailsFragment_();
            // The builder's bundle is attached as the arguments, to be read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChartDetailsFragment_.FragmentBuilder_ deviceName(String deviceName) {
            args.putString(DEVICE_NAME_ARG, deviceName);
            return this;
        }

        public ChartDetailsFragment_.FragmentBuilder_ portsResponse(PortsResponse portsResponse) {
            args.putSerializable(PORTS_RESPONSE_ARG, portsResponse);
            return this;
        }

        public ChartDetailsFragment_.FragmentBuilder_ initConfig(InitConfig initConfig) {
            args.putSerializable(INIT_CONFIG_ARG, initConfig);
            return this;
        }

    }

}
