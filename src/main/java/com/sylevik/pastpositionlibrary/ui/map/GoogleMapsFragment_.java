/*
 * Adds dependency setup, argument injection, saved-state handling, view lookup and click and menu
 * wiring around the lifecycle of GoogleMapsFragment. onCreate puts this fragment's notifier in
 * place while init_ creates prefs, registers the fragment as a view listener, applies the
 * serialized past-positions argument and restores the map type, and then puts the previous
 * notifier back. onCreateView keeps the parent's root view so internalFindViewById can search it,
 * and onViewCreated then fires onViewChanged, which binds the marker visibility button. Instances
 * are meant to be built through FragmentBuilder_, which stores the response in the argument bundle
 * that injectFragmentArguments_ reads.
 */
package com.sylevik.pastpositionlibrary.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.PPPrefs_;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoogleMapsFragment_ extends GoogleMapsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String PAST_POSITIONS_RESPONSE_ARG = "pastPositionsResponse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this fragment's notifier, and restoring
        // the previous one afterwards keeps later registrations elsewhere from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so onViewChanged finds no
        // button and attaches nothing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent tears the view down so later lookups cannot reach a detached
        // view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so prefs is already set when the parent's onCreate executes.
        prefs = new PPPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, so the root view is stored and the button can be
        // found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_marker_visibility_button = hasViews.internalFindViewById(R.id.marker_visibility_button);
        // A layout without this button is tolerated: no listener is set and nothing fails.
        if (view_marker_visibility_button != null) {
            view_marker_visibility_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleMapsFragment_.this.onClickMarkerVisibilityButton();
                }
            });
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no argument bundle the setter is not called at all; a bundle without the key calls
        // it with null.
        if (args!= null) {
            pastPositionsResponse(args.containsKey("pastPositionsResponse")
                    ? ((PastPositionsResponse) args.getSerializable("pastPositionsResponse")) : null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id_ = item.getItemId();
        // The three map-type items are consumed here by returning true; any other item falls
        // through to the parent.
        if (id_ == R.id.menu_normal_map) {
            onClickNormalMap();
            return true;
        }
        if (id_ == R.id.menu_satellite_map) {
            onClickSatelliteMap();
            return true;
        }
        if (id_ == R.id.menu_hybrid_map) {
            onClickHybridMap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "mapType" and read back as an Integer by restoreSavedInstanceState_ on the
        // next onCreate.
        outState.putSerializable("mapType", mapType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no saved bundle, so mapType keeps whatever value the parent gave
        // it.
        if (savedInstanceState == null) {
            return;
        }
        mapType = ((Integer) savedInstanceState.getSerializable("mapType"));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GoogleMapsFragment> {


        @Override
        public GoogleMapsFragment build() {
            // The concrete subclass is built so that the wiring above runs, and the accumulated
            // args become its arguments.
            GoogleMapsFragment_ fragment_ = new GoogleMapsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ pastPositionsResponse(PastPositionsResponse pastPositionsResponse) {
            // Uses the same key that injectFragmentArguments_ reads back in onCreate.
            args.putSerializable("pastPositionsResponse", pastPositionsResponse);
            return this;
        }

    }

}
