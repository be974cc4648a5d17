/*
 * Hosts the past positions screen: it sets up the toolbar, prepares the list of port tags and adds
 * three child fragments (a map, a chart and chart details), creating each one only when none with
 * its tag exists yet. It talks to the rest of the screen through the default EventBus, and is
 * registered only between onResume and onPause. It posts a port selection from the options-menu
 * dialog, and it posts a deselect event when the details sheet is hidden. It collapses or hides
 * that sheet when chart values are selected, markers clicked or values deselected, and it keeps
 * selectedPortTag and bottomSheetState so the subclass can save and restore them.
 */
package com.sylevik.pastpositionlibrary.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylevik.pastpositionlibrary.R;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.event.OnChartValueDeselectEvent;
import com.sylevik.pastpositionlibrary.event.OnChartValueSelectedEvent;
import com.sylevik.pastpositionlibrary.event.OnMarkerClickEvent;
import com.sylevik.pastpositionlibrary.event.OnPortSelectEvent;
import com.sylevik.pastpositionlibrary.event.OnUpdatePastPositionResponseEvent;
import com.sylevik.pastpositionlibrary.ui.chart.ChartFragment;
import com.sylevik.pastpositionlibrary.ui.chart.ChartFragment_;
import com.sylevik.pastpositionlibrary.ui.chartdetails.ChartDetailsFragment;
import com.sylevik.pastpositionlibrary.ui.chartdetails.ChartDetailsFragment_;
import com.sylevik.pastpositionlibrary.ui.map.CommonMapFragment;
import com.sylevik.pastpositionlibrary.ui.map.GoogleMapsFragment_;
import com.sylevik.pastpositionlibrary.ui.map.OsmdroidMapFragment_;
import com.sylevik.pastpositionlibrary.util.PortHelper;
import com.sl.proxy.servlet.v2.responses.PastPositionsResponse;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@OptionsMenu(resName = "pp_main_menu")
@EFragment(resName = "pp_main_fragment")
public class PastPositionMainFragment extends Fragment {

    public static final String TAG = "PastPositionMainFragment";


    @ViewById()
    protected Toolbar topToolbar;

    @ViewById(resName = "chartDetailsFragmentContainer")
    protected View bottomSheet;

    @ViewById(resName = "poiBottomSheetContainer")
    protected View poiBottomSheet;

    @FragmentArg()
    protected String deviceName;

    @FragmentArg()
    protected PastPositionsResponse pastPositionsResponse;

    @FragmentArg()
    protected PortsResponse portsResponse;

    @FragmentArg()
    protected ArrayList<String> portTags;

    @Bean
    protected PortHelper portHelper;

    @FragmentArg
    protected InitConfig initConfig;

    /**
     * Last known state of the details bottom sheet; null until the sheet reports a change or a
     * saved state restores it, in which case onAfterViews falls back to hidden.
     */
    protected Integer bottomSheetState;

    /**
     * Tag picked in the port dialog; null until the user picks one, and used to preselect that
     * entry when the dialog opens again.
     */
    protected String selectedPortTag;
    /**
     * Created only in portrait, so it stays null in landscape and the event handlers below then
     * leave the sheet alone.
     */
    private BottomSheetBehavior chartDetailsBottomSheetBehavior;

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while the fragment is
        // not resumed never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Runs after every view creation, so each step below either checks for earlier work or can
     * safely repeat.
     */
    @AfterViews
    protected void onAfterViews() {
        // Initialize actionbar title/icon/color...
        initTopToolbar();

        // Init port raw list labels
        portHelper.init(this.portsResponse);

        // A null argument becomes an empty list, and the contains checks stop the two special tags
        // from being added twice when this method runs again; for example, [A, B] becomes
        // [NOT_SELECTED, A, B, VIRTUAL_BATTERY] before filtering.
        if (portTags == null) {
            portTags = new ArrayList<>();
        }
        if (!portTags.contains("NOT_SELECTED")) {
            portTags.add(0, "NOT_SELECTED");
        }

        if (!portTags.contains("VIRTUAL_BATTERY")) {
            portTags.add("VIRTUAL_BATTERY");
        }

        // Filter out port with no history positions...
        portTags = portHelper.filterPortTagsByHistoryPosition(portTags);

        // Instanciate map fragment
        CommonMapFragment mapFragment = (CommonMapFragment) getChildFragmentManager().findFragmentByTag(CommonMapFragment.TAG);
        // The child manager restores existing children after recreation, so a new map fragment is
        // built only when none is tagged yet. initConfig must have been supplied, since it is read
        // here without a null check, and only the Osmdroid variant receives it.
        if (mapFragment == null) {
            mapFragment = initConfig.isAllowedGoogleMaps()
                    ? GoogleMapsFragment_.builder().pastPositionsResponse(this.pastPositionsResponse).build()
                    : OsmdroidMapFragment_.builder().pastPositionsResponse(this.pastPositionsResponse).initConfig(initConfig).build();

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mapFragmentContainer, mapFragment, CommonMapFragment.TAG)
                    .commit();
        }

        // Instanciate chart details fragment
        ChartDetailsFragment chartDetailsFragment = (ChartDetailsFragment) getChildFragmentManager().findFragmentByTag(ChartDetailsFragment.TAG);
        // Same find-or-create pattern as the map; this fragment gets the device name and ports but
        // no past positions.
        if (chartDetailsFragment == null) {
            chartDetailsFragment = ChartDetailsFragment_.builder().deviceName(deviceName).portsResponse(this.portsResponse).initConfig(initConfig).build();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chartDetailsFragmentContainer, chartDetailsFragment, ChartDetailsFragment.TAG)
                    .commit();
        }

        // Instanciate chart fragment
        ChartFragment chartFragment = (ChartFragment) getChildFragmentManager().findFragmentByTag(ChartFragment.TAG);
        // The chart is the only child given both responses and the config.
        if (chartFragment == null) {
            chartFragment = ChartFragment_.builder().pastPositionsResponse(this.pastPositionsResponse).portsResponse(this.portsResponse).initConfig(initConfig).build();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chartFragmentContainer, chartFragment, ChartFragment.TAG)
                    .commit();
        }

        // Show bottom status if orientation is portrait
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            chartDetailsBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // A restored state such as STATE_COLLAPSED after rotation is reapplied; with none
            // saved the sheet starts hidden.
            chartDetailsBottomSheetBehavior.setState(bottomSheetState != null ? bottomSheetState : BottomSheetBehavior.STATE_HIDDEN);
            // The callback records every state change into bottomSheetState so it can be saved.
            chartDetailsBottomSheetBehavior.setBottomSheetCallback(chartDetailsBottomSheetCallback);
        }
    }

    // The chart details behavior
    private BottomSheetBehavior.BottomSheetCallback chartDetailsBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Remembered so onSaveInstanceState can persist it and onAfterViews can reapply it.
            bottomSheetState = newState;

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Reaching the hidden state tells subscribers that no chart value is selected;
                // this fragment receives that event too.
                EventBus.getDefault().post(new OnChartValueDeselectEvent());
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Makes the toolbar the activity's action bar with an up button and the device name as title.
     * It assumes the host is an AppCompatActivity, and it does nothing when detached or when the
     * layout has no topToolbar.
     */
    private void initTopToolbar() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity == null) {
            return;
        }
        if (topToolbar != null) {
            appCompatActivity.setSupportActionBar(topToolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setTitle(this.deviceName);
            }
        }
    }

    @OptionsMenuItem(resName = "menu_maptype")
    protected void injectMapTypeMenuItem(MenuItem menuItem) {
        // The map type item is shown only when Google Maps is allowed.
        menuItem.setVisible(initConfig.isAllowedGoogleMaps());
    }

    @OptionsItem(resName = "showPortSelectorMenuItem")
    protected void onClickShowPortSelector(MenuItem option) {
        showPortsSelectorDialog();
    }

    /** Displays the ports selector dialog. */
    private void showPortsSelectorDialog() {
            // With nothing picked yet, index 0 is preselected, which is where NOT_SELECTED was
            // inserted before filtering; a tag no longer in the list gives -1, which checks no
            // item.
            int selectedIndex = 0;
            if (selectedPortTag != null) {
                selectedIndex = portTags.indexOf(selectedPortTag);
            }

            // Labels are shown in portTags order and the tapped index is looked up in portTags, so
            // getPortLabels must return one label per tag in the same order.
            List<String> portLabels = portHelper.getPortLabels(portTags);
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.port_selector_dialog_title)
                    .setSingleChoiceItems(portLabels.toArray(new String[0]), selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog closes on the first tap, and the chosen tag is kept to
                            // preselect it next time and posted to subscribers.
                            selectedPortTag = portTags.get(which);
                            EventBus.getDefault().post(new OnPortSelectEvent(selectedPortTag));
                        }
                    })
                    .create()
                    .show();
    }

    @Subscribe()
    public void onChartValueSelected(OnChartValueSelectedEvent onChartValueSelectedEvent) {
        // Selecting a chart value opens the details sheet at collapsed height.
        if (chartDetailsBottomSheetBehavior != null) {
            chartDetailsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Subscribe()
    public void onMarkerClick(OnMarkerClickEvent onMarkerClickEvent) {
        // A marker click opens the sheet the same way as a chart selection.
        if (chartDetailsBottomSheetBehavior != null) {
            chartDetailsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Subscribe
    public void onUpdatePastPositionResponse(OnUpdatePastPositionResponseEvent onUpdatePastPositionResponseEvent) {
        // Only the field changes; it is what onSaveInstanceState stores and what child fragments
        // would be built from if they are created again.
        this.pastPositionsResponse = onUpdatePastPositionResponseEvent.getPastPositionsResponse();
    }

    @Subscribe
    public void onChartValueDeselect(OnChartValueDeselectEvent onChartValueDeselectEvent) {
        // Hides the sheet in portrait; in landscape there is no behavior, so nothing happens.
        if (chartDetailsBottomSheetBehavior != null) {
            chartDetailsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Gives other code the POI sheet container, which is null before views are bound and after the
     * view is destroyed.
     */
    public View getPoiBottomSheet() {
        return poiBottomSheet;
    }
}
