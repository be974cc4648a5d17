/*
 * Builds a ParkingItemView tied to the item_parking layout. The constructor stores the click
 * listener and locale and runs init_, and build then calls onFinishInflate to inflate the layout
 * into this view and fire the change notifier. onViewChanged then looks up the eight child views
 * and calls onAfterViews. As a result, bind works only on instances created through build, or
 * after onFinishInflate has run.
 */
package com.sylevik.parkzone.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylevik.parkzone.R;
import com.sylevik.parkzone.utility.ParkZoneHelper_;

import java.util.Locale;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParkingItemView_
    extends ParkingItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParkingItemView_(Context context, final View.OnClickListener listener, final Locale locale) {
        super(context, listener, locale);
        init_();
    }

    public static ParkingItemView build(Context context, final View.OnClickListener listener, final Locale locale) {
        ParkingItemView_ instance = new ParkingItemView_(context, listener, locale);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and view lookup happen once, even if onFinishInflate runs
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_parking, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's own notifier is installed during registration so that the listener attaches
        // to it. The previous static notifier is restored afterwards for whatever view is being
        // built around this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helper is assigned before any view lookup, so it is already set when bind formats an
        // amount.
        parkZoneHelper = ParkZoneHelper_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vehicleNameText = (TextView) hasViews.internalFindViewById(R.id.vehicle_name);
        parkingStartText = (TextView) hasViews.internalFindViewById(R.id.parking_start_value);
        parkingEndText = (TextView) hasViews.internalFindViewById(R.id.parking_end_value);
        parkingZoneNameText = (TextView) hasViews.internalFindViewById(R.id.parking_zone_name_value);
        parkingTransactionIdText = (TextView) hasViews.internalFindViewById(R.id.parking_transaction_id_value);
        parkingCostLbl = (TextView) hasViews.internalFindViewById(R.id.parking_cost_label);
        parkingCostText = (TextView) hasViews.internalFindViewById(R.id.parking_cost_value);
        parkingStopButton = (Button) hasViews.internalFindViewById(R.id.parking_stop);
        // Runs only after every view field is assigned, so the hook can rely on the views.
        onAfterViews();
    }

}
