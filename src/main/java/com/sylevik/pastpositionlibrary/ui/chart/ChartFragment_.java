/*
 * Concrete ChartFragment that injects arguments, helpers and saved state, inflates
 * R.layout.pp_chart_fragment and binds the chart view. FragmentBuilder_ puts the responses and
 * config into the argument Bundle. onCreate reads the arguments, obtains the helpers and then
 * applies the saved state. After onViewCreated the notifier calls onViewChanged, which looks up
 * R.id.chart and runs onAfterViews. onSaveInstanceState stores the response, window and selection
 * so a recreated fragment restores the same view, and onDestroyView drops the view and chart
 * references.
 */
package com.sylevik.pastpositionlibrary.ui.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.util.PastPositionHelper_;
import com.sylevik.pastpositionlibrary.util.PortHelper_;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartFragment_
    extends ChartFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String INIT_CONFIG_ARG = "initConfig";
    public static final String PAST_POSITIONS_RESPONSE_ARG = "pastPositionsResponse";
    public static final String PORTS_RESPONSE_ARG = "portsResponse";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence, and the layout is inflated only when that
        // is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.pp_chart_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With chart cleared, a pending debounce callback returns without posting after the view
        // is gone.
        chart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.portHelper = PortHelper_.getInstance_(getActivity());
        this.pastPositionHelper = PastPositionHelper_.getInstance_(getActivity());
        // Runs after argument injection, so any saved state replaces pastPositionsResponse even
        // with null. portsResponse and initConfig come only from arguments.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChartFragment_.FragmentBuilder_ builder() {
        return new ChartFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object > T getBean(Class<T> beanType) {
        return (T) beans_.get(beanType);
    }

    @Override
    public<T extends Object > void putBean(Class<T> beanType, T bean) {
        beans_.put(beanType, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached from onViewCreated through the notifier, so the layout exists when the chart is
        // looked up and onAfterViews runs.
        chart = ((LineChart) hasViews.internalFindViewById(R.id.chart));
        onAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ChartFragment_.PAST_POSITIONS_RESPONSE_ARG)) {
                pastPositionsResponse = ((PastPositionsResponse) args_.getSerializable(ChartFragment_.PAST_POSITIONS_RESPONSE_ARG));
            }
            if (args_.containsKey(ChartFragment_.PORTS_RESPONSE_ARG)) {
                portsResponse = ((PortsResponse) args_.getSerializable(ChartFragment_.PORTS_RESPONSE_ARG));
            }
            if (args_.containsKey(ChartFragment_.INIT_CONFIG_ARG)) {
                initConfig = ((InitConfig) args_.getSerializable(ChartFragment_.INIT_CONFIG_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the response and the view state are saved, since the other inputs are read again
        // from arguments. The Float fields go in as Serializable so a null value survives.
        outState.putSerializable("pastPositionsResponse", pastPositionsResponse);
        outState.putString("selectedPortTag", selectedPortTag);
        outState.putSerializable("scaleX", scaleX);
        outState.putSerializable("lowestVisibleX", lowestVisibleX);
        outState.putSerializable("highestVisibleX", highestVisibleX);
        outState.putParcelable("highlightEntry", highlightEntry);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        this.pastPositionsResponse = ((PastPositionsResponse) savedInstanceState.getSerializable("pastPositionsResponse"));
        this.selectedPortTag = savedInstanceState.getString("selectedPortTag");
        this.scaleX = ((Float) savedInstanceState.getSerializable("scaleX"));
        this.lowestVisibleX = ((Float) savedInstanceState.getSerializable("lowestVisibleX"));
        this.highestVisibleX = ((Float) savedInstanceState.getSerializable("highestVisibleX"));
        this.highlightEntry = ((Entry) savedInstanceState.getParcelable("highlightEntry"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChartFragment_.FragmentBuilder_, ChartFragment >
    {

        @Override
        public ChartFragment build() {
            // Arguments are set before the fragment is returned, so injectFragmentArguments_ finds
            // them in onCreate.
            ChartFragment_ fragment_ = new ChartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChartFragment_.FragmentBuilder_ pastPositionsResponse(PastPositionsResponse pastPositionsResponse) {
            args.putSerializable(PAST_POSITIONS_RESPONSE_ARG, pastPositionsResponse);
            return this;
        }

        public ChartFragment_.FragmentBuilder_ portsResponse(PortsResponse portsResponse) {
            args.putSerializable(PORTS_RESPONSE_ARG, portsResponse);
            return this;
        }

        public ChartFragment_.FragmentBuilder_ initConfig(InitConfig initConfig) {
            args.putSerializable(INIT_CONFIG_ARG, initConfig);
            return this;
        }

    }

}
