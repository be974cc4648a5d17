/*
 * Extends OsmdroidMapFragment with AndroidAnnotations wiring around the parent's lifecycle. In
 * onCreate it swaps in its own view-change notifier, registers itself with it, and fills prefs,
 * the fragment arguments and geoPointUtil, all before the parent's onCreate runs. onCreateView
 * keeps the parent's root view so that internalFindViewById can search it. onViewCreated then
 * fires the notifier, which lets onViewChanged attach the marker visibility button's click
 * handler. FragmentBuilder_ puts the arguments into a Bundle and creates this subclass, so the
 * arguments are read back on creation.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.config.PPPrefs_;
import com.sylevik.pastpositionlibrary.util.GeoPointUtil_;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OsmdroidMapFragment_ extends OsmdroidMapFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    public final static String INIT_CONFIG_ARG = "initConfig";
    public final static String PAST_POSITIONS_RESPONSE_ARG = "pastPositionsResponse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap();

    public void onCreate(Bundle savedInstanceState) {
        // The register call in init_ adds this fragment to whatever notifier is current, so this
        // one is installed first and the previous one is put back once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first means prefs, initConfig, the past positions response and
        // geoPointUtil are already set when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, because contentView_ is only
        // held between those two calls.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means lookups return null until the next onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = ((PPPrefs_) new PPPrefs_(getActivity()));
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        geoPointUtil = GeoPointUtil_.getInstance_(getActivity(), this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after the parent has finished makes onViewChanged run against a populated
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Creates a builder for this fragment and its arguments.
     * 
     * @return an {@link FragmentBuilder_}
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T >T getBean(Class<T> beanClass) {
        // Returns null for any class that was never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        { View view = hasViews.internalFindViewById(R.id.marker_visibility_button);

        // When the layout has no such button, no click handler is attached.
        if (view!= null)
        {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onClickMarkerVisibilityButton();
                }

            }
            );
        };
        }
    }

    /**
     * With no arguments bundle, neither value is touched; with a bundle, the parent's
     * pastPositionsResponse setter runs exactly once, receiving null when the key is absent.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(INIT_CONFIG_ARG)) {
                initConfig = ((InitConfig) args.getSerializable(INIT_CONFIG_ARG));
            }
            if (args.containsKey(PAST_POSITIONS_RESPONSE_ARG)) {
                pastPositionsResponse(((PastPositionsResponse) args.getSerializable(PAST_POSITIONS_RESPONSE_ARG)));
            } else {
                pastPositionsResponse(null);
            }
        }
    }

    /**
     * Each setter stores its value under the same key that injectFragmentArguments_ reads, and
     * build hands the bundle to the new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OsmdroidMapFragment>
    {


        @Override
        public OsmdroidMapFragment build() {
            OsmdroidMapFragment_ fragment_ = new OsmdroidMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ initConfig(InitConfig initConfig) {
            args.putSerializable(INIT_CONFIG_ARG, initConfig);
            return this;
        }

        public FragmentBuilder_ pastPositionsResponse(PastPositionsResponse pastPositionsResponse) {
            args.putSerializable(PAST_POSITIONS_RESPONSE_ARG, pastPositionsResponse);
            return this;
        }

    }

}
