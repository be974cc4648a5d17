/*
 * Builds a ParkZoneTariffView that is tied to the parkzone_tariff layout and has a ParkZoneHelper.
 * The constructor runs init_, which registers this view with its own change notifier and sets the
 * helper. build then calls onFinishInflate, which inflates the layout into this view and fires the
 * notifier, so onViewChanged looks up the image and the two text views. Create instances through
 * build: with the constructor alone the view fields stay null until onFinishInflate runs.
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

public final class ParkZoneTariffView_
    extends ParkZoneTariffView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParkZoneTariffView_(Context context) {
        super(context);
        init_();
    }

    public static ParkZoneTariffView build(Context context) {
        ParkZoneTariffView_ instance = new ParkZoneTariffView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated and the fields from being looked up a
        // second time when onFinishInflate runs more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.parkzone_tariff, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this view's own so that the listener registration
        // lands on it. The previous notifier is then restored so that any view being built around
        // this one keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        parkZoneHelper = ParkZoneHelper_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vehicleTypeImg = (ImageView) hasViews.internalFindViewById(R.id.park_zone_vehicle_img);
        vehicleTypeTextView = (TextView) hasViews.internalFindViewById(R.id.park_zone_vehicle_text_view);
        parkZoneAmount = (TextView) hasViews.internalFindViewById(R.id.park_zone_amount);
    }

}
