/*
 * Builds the compat header by inflating its own layout into itself and then binding the header's
 * view fields by id. The constructor registers the instance on its own notifier. The first
 * onFinishInflate inflates compat_parkzone_details_header as children of this view and fires the
 * notifier, whose onViewChanged fills each field through internalFindViewById. Only after that can
 * bind in the base class be called.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.sylevik.parkzone.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompatParkZoneDetailsHeaderView_ extends CompatParkZoneDetailsHeaderView implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice, which would add a second set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CompatParkZoneDetailsHeaderView_(Context context) {
        super(context);
        init_();
    }

    public boolean isAlreadyInflated_() {
        return alreadyInflated_;
    }


    public OnViewChangedNotifier getOnViewChangedNotifier_() {
        return onViewChangedNotifier_;
    }


    /**
     * Construction plus onFinishInflate returns a view that is already inflated and bound, ready
     * for bind.
     */
    public static CompatParkZoneDetailsHeaderView build(Context context) {
        CompatParkZoneDetailsHeaderView_ instance = new CompatParkZoneDetailsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }


    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children, which is what lets
            // the lookups below find them.
            inflate(getContext(), R.layout.compat_parkzone_details_header, this);
            // Must come after the inflate, or every lookup returns null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }


    private void init_() {
        // This view's notifier replaces the static current one only while registering, and the
        // previous notifier is put back afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's subtree, which after inflation holds the compat layout.
        return (T) findViewById(id);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids match the base class annotations, and any id missing from the compat layout
        // leaves its field null.
        parkZoneCodeText = (TextView) hasViews.internalFindViewById(R.id.park_zone_code_tv);
        parkZoneNameTextView = (TextView) hasViews.internalFindViewById(R.id.park_zone_title_tv);
        assetSpinner = (SearchableSpinner) hasViews.internalFindViewById(R.id.asset_spinner);
        parkZoneCostValue = (TextView) hasViews.internalFindViewById(R.id.parkzone_cost_value);
        parkZoneComfortCostValue = (TextView) hasViews.internalFindViewById(R.id.parkzone_comfort_cost_value);
        parkingStartValue = (TextView) hasViews.internalFindViewById(R.id.parking_start_value);
        parkingEndValue = (TextView) hasViews.internalFindViewById(R.id.parking_end_value);
        vehicleValue = (TextView) hasViews.internalFindViewById(R.id.parkzone_vehicle_value);
        prepareButton = (Button) hasViews.internalFindViewById(R.id.prepare_button);
        startButton = (Button) hasViews.internalFindViewById(R.id.start_button);
        renewalButton = (Button) hasViews.internalFindViewById(R.id.renewal_button);
        nextButtonLayout = hasViews.internalFindViewById(R.id.next_btn_layout);
        parkingStartLayout = hasViews.internalFindViewById(R.id.parking_start_layout);
        assetSpinnerLayout = hasViews.internalFindViewById(R.id.spinner_layout);
        maximizeIndicatorView = hasViews.internalFindViewById(R.id.maximize_indicator_view);
        headerLayoutBeginGuideline = (Guideline) hasViews.internalFindViewById(R.id.header_layout_begin);
        parkingIsCurrentlyFreeTextView = hasViews.internalFindViewById(R.id.parking_is_currently_free_text_view);
    }

}
