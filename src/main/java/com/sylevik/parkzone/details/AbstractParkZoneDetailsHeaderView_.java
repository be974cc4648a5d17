/*
 * Binds the header's view fields by id once its children exist. The constructor registers the
 * instance as a listener on its own notifier. The first onFinishInflate fires that notifier, which
 * calls onViewChanged to look up each view through internalFindViewById. No layout is inflated
 * here, so the views must already be children of this group, and any id that is absent leaves its
 * field null.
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

public final class AbstractParkZoneDetailsHeaderView_ extends AbstractParkZoneDetailsHeaderView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the lookup runs at most once, even if both build and the framework
     * call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AbstractParkZoneDetailsHeaderView_(Context context) {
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
     * Constructs the view and runs onFinishInflate, so the lookup happens before the caller
     * receives the view.
     */
    public static AbstractParkZoneDetailsHeaderView build(Context context) {
        AbstractParkZoneDetailsHeaderView_ instance = new AbstractParkZoneDetailsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }


    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super is called on every pass, so LinearLayout's own finish-inflate work still runs.
        super.onFinishInflate();
    }


    private void init_() {
        // Registration goes through a static current notifier. This view's notifier is swapped in
        // only while registering, then the previous one is restored so other views' registrations
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type at an id fails with ClassCastException
        // where onViewChanged assigns it.
        return (T) findViewById(id);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the id from its annotation in the parent class, so keep this list and
        // those annotations in step when adding a view.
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
