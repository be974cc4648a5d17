/*
 * Subclass of ParkZoneDetailsHeaderView that inflates parkzone_details_header into itself once and
 * binds its child views to the inherited fields. The constructor registers the view on its own
 * OnViewChangedNotifier. build() then calls onFinishInflate, which inflates the layout and
 * notifies that notifier, so onViewChanged runs and assigns each field by id. The alreadyInflated_
 * flag keeps a second onFinishInflate call from inflating the layout again.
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

public final class ParkZoneDetailsHeaderView_ extends ParkZoneDetailsHeaderView implements HasViews, OnViewChangedListener {
    /**
     * Set the first time onFinishInflate inflates the layout, and never reset.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParkZoneDetailsHeaderView_(Context context) {
        super(context);
        init_();
    }

    public boolean isAlreadyInflated_() {
        return alreadyInflated_;
    }

    /**
     * Gives callers access to this view's own notifier, the one onViewChanged is registered on.
     */
    public OnViewChangedNotifier getOnViewChangedNotifier_() {
        return onViewChangedNotifier_;
    }

    /**
     * Use this instead of the bare constructor: only onFinishInflate inflates the layout and
     * assigns the fields.
     */
    public static ParkZoneDetailsHeaderView build(Context context) {
        ParkZoneDetailsHeaderView_ instance = new ParkZoneDetailsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // A repeated call skips inflation and binding but still reaches the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.parkzone_details_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's notifier is swapped
        // in briefly and the previous one restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after inflation.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave the field null, and a view of another type fails the
        // cast.
        parkZoneCodeText = ((TextView) hasViews.internalFindViewById(R.id.park_zone_code_tv));
        parkZoneNameTextView = ((TextView) hasViews.internalFindViewById(R.id.park_zone_title_tv));
        assetSpinner = ((SearchableSpinner) hasViews.internalFindViewById(R.id.asset_spinner));
        parkZoneCostValue = ((TextView) hasViews.internalFindViewById(R.id.parkzone_cost_value));
        parkZoneComfortCostValue = ((TextView) hasViews.internalFindViewById(R.id.parkzone_comfort_cost_value));
        parkingStartValue = ((TextView) hasViews.internalFindViewById(R.id.parking_start_value));
        parkingEndValue = ((TextView) hasViews.internalFindViewById(R.id.parking_end_value));
        vehicleValue = ((TextView) hasViews.internalFindViewById(R.id.parkzone_vehicle_value));
        prepareButton = ((Button) hasViews.internalFindViewById(R.id.prepare_button));
        startButton = ((Button) hasViews.internalFindViewById(R.id.start_button));
        renewalButton = ((Button) hasViews.internalFindViewById(R.id.renewal_button));
        nextButtonLayout = ((View) hasViews.internalFindViewById(R.id.next_btn_layout));
        parkingStartLayout = ((View) hasViews.internalFindViewById(R.id.parking_start_layout));
        assetSpinnerLayout = ((View) hasViews.internalFindViewById(R.id.spinner_layout));
        maximizeIndicatorView = ((View) hasViews.internalFindViewById(R.id.maximize_indicator_view));
        headerLayoutBeginGuideline = ((Guideline) hasViews.internalFindViewById(R.id.header_layout_begin));
        parkingIsCurrentlyFreeTextView = ((View) hasViews.internalFindViewById(R.id.parking_is_currently_free_text_view));
    }
}
