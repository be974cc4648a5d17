/*
 * Extends the main fragment with the wiring its annotations ask for. It reads arguments from the
 * fragment's Bundle, looks up the port helper, and restores and saves the selected state. It also
 * inflates the layout, binds the views and then calls onAfterViews, and handles the options menu.
 * The builder writes the same argument keys that injectFragmentArguments_ reads. During creation
 * the arguments are read before the saved state, so a saved response replaces the one passed in.
 */
package com.sylevik.pastpositionlibrary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.util.PortHelper_;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PastPositionMainFragment_ extends PastPositionMainFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String DEVICE_NAME_ARG = "deviceName";
    public static final String PAST_POSITIONS_RESPONSE_ARG = "pastPositionsResponse";
    public static final String PORTS_RESPONSE_ARG = "portsResponse";
    public static final String PORT_TAGS_ARG = "portTags";
    public static final String INIT_CONFIG_ARG = "initConfig";
    /**
     * Collects the view-changed listeners registered while this instance's init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated root; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null at those times.
     */
    private View contentView_;
    /**
     * Per-fragment store behind getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made the current one while init_ runs, so the listener
        // registration inside init_ lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the pp_main_fragment layout when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.pp_main_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references keeps the fragment from holding a destroyed view hierarchy;
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        topToolbar = null;
        bottomSheet = null;
        poiBottomSheet = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The order matters: arguments come first and the saved state second, so restored values
        // override argument values; the options menu is enabled last.
        injectFragmentArguments_();
        portHelper = PortHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        topToolbar = (Toolbar) hasViews.internalFindViewById(R.id.topToolbar);
        bottomSheet = (View) hasViews.internalFindViewById(R.id.chartDetailsFragmentContainer);
        poiBottomSheet = (View) hasViews.internalFindViewById(R.id.poiBottomSheetContainer);
        // Views are bound before onAfterViews so its null checks and bottom sheet setup see the
        // current layout.
        onAfterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class's onViewCreated runs first; then the views are bound and onAfterViews is
        // called, on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PastPositionMainFragment_.FragmentBuilder_ builder() {
        return new PastPositionMainFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys that are present override fields; with no arguments at all every field stays
        // null, even though onAfterViews later reads initConfig.
        if (args_ != null) {
            if (args_.containsKey(DEVICE_NAME_ARG)) {
                deviceName = args_.getString(DEVICE_NAME_ARG);
            }
            if (args_.containsKey(PAST_POSITIONS_RESPONSE_ARG)) {
                pastPositionsResponse = (PastPositionsResponse) args_.getSerializable(PAST_POSITIONS_RESPONSE_ARG);
            }
            if (args_.containsKey(PORTS_RESPONSE_ARG)) {
                portsResponse = (PortsResponse) args_.getSerializable(PORTS_RESPONSE_ARG);
            }
            if (args_.containsKey(PORT_TAGS_ARG)) {
                portTags = args_.getStringArrayList(PORT_TAGS_ARG);
            }
            if (args_.containsKey(INIT_CONFIG_ARG)) {
                initConfig = (InitConfig) args_.getSerializable(INIT_CONFIG_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.pp_main_menu, menu);
        // The map type item's visibility is set each time the menu is built.
        injectMapTypeMenuItem(menu.findItem(R.id.menu_maptype));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the port selector item is consumed here; every other item goes to the superclass.
        if (item.getItemId() == R.id.showPortSelectorMenuItem) {
            onClickShowPortSelector(item);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // bottomSheetState is stored as a Serializable, so a null Integer survives the round trip
        // and still means hidden on restore.
        outState.putSerializable("pastPositionsResponse", pastPositionsResponse);
        outState.putString("selectedPortTag", selectedPortTag);
        outState.putSerializable("bottomSheetState", bottomSheetState);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no saved state, so the argument values stay.
        if (savedInstanceState == null) {
            return;
        }
        // Overwrites any response from the arguments, so a response replaced by an update event
        // survives recreation.
        pastPositionsResponse = (PastPositionsResponse) savedInstanceState.getSerializable("pastPositionsResponse");
        selectedPortTag = savedInstanceState.getString("selectedPortTag");
        bottomSheetState = (Integer) savedInstanceState.getSerializable("bottomSheetState");
    }

    /**
     * Each setter stores its value in the shared args Bundle under the key
     * injectFragmentArguments_ reads, and build attaches that Bundle to a new fragment, so the
     * setters must be called before build.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<PastPositionMainFragment_.FragmentBuilder_, PastPositionMainFragment> {

        @Override
        public PastPositionMainFragment build() {
            PastPositionMainFragment_ fragment_ = new PastPositionMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PastPositionMainFragment_.FragmentBuilder_ deviceName(String deviceName) {
            args.putString(DEVICE_NAME_ARG, deviceName);
            return this;
        }

        public PastPositionMainFragment_.FragmentBuilder_ pastPositionsResponse(PastPositionsResponse pastPositionsResponse) {
            args.putSerializable(PAST_POSITIONS_RESPONSE_ARG, pastPositionsResponse);
            return this;
        }

        public PastPositionMainFragment_.FragmentBuilder_ portsResponse(PortsResponse portsResponse) {
            args.putSerializable(PORTS_RESPONSE_ARG, portsResponse);
            return this;
        }

        public PastPositionMainFragment_.FragmentBuilder_ portTags(ArrayList<String> portTags) {
            args.putStringArrayList(PORT_TAGS_ARG, portTags);
            return this;
        }

        public PastPositionMainFragment_.FragmentBuilder_ initConfig(InitConfig initConfig) {
            args.putSerializable(INIT_CONFIG_ARG, initConfig);
            return this;
        }
    }
}
