/*
 * Subclass of ParkZoneOperationActualTimeView that gets its helper on construction and binds its
 * views after inflating parkzone_operation_actual_time. The constructor registers the view on its
 * own notifier and gets ParkZoneHelper. build() then calls onFinishInflate, which inflates the
 * layout once and triggers onViewChanged to assign the six view fields. Only after that is bind
 * usable.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevik.parkzone.R;
import com.sylevik.parkzone.utility.ParkZoneHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParkZoneOperationActualTimeView_ extends ParkZoneOperationActualTimeView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParkZoneOperationActualTimeView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Inflation and field binding happen in onFinishInflate, so the bare constructor leaves the
     * view fields null.
     */
    public static ParkZoneOperationActualTimeView build(Context context) {
        ParkZoneOperationActualTimeView_ instance = new ParkZoneOperationActualTimeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout a second time when onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.parkzone_operation_actual_time, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helper is obtained with a null second argument, during construction and before any
        // views exist.
        parkZoneHelper = ParkZoneHelper_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave the field null.
        vehicleTypeImg = ((ImageView) hasViews.internalFindViewById(R.id.park_zone_vehicle_img));
        vehicleTypeTextView = ((TextView) hasViews.internalFindViewById(R.id.park_zone_vehicle_text_view));
        dayType = ((TextView) hasViews.internalFindViewById(R.id.parkzone_item_day_tv));
        parkZoneStart = ((TextView) hasViews.internalFindViewById(R.id.parkzone_item_start_tv));
        parkZoneEnd = ((TextView) hasViews.internalFindViewById(R.id.parkzone_item_end_tv));
        parkZoneMinVal = ((TextView) hasViews.internalFindViewById(R.id.parkzone_item_min_val));
    }
}
