/*
 * Builds a row in code: build constructs it, inflates its layout into itself and then looks up the
 * name text view that bind needs.
 */
package com.sylevik.poilibrary.ui.poilist;

import android.content.Context;
import android.view.View;

import com.sylevik.poilibrary.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class POIListItemView_
    extends POIListItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public POIListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views built in code never get onFinishInflate from the system, so it is called here to
     * trigger inflation.
     */
    public static POIListItemView build(Context context) {
        POIListItemView_ instance = new POIListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.poi_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view with its own notifier by swapping that notifier in for a moment,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        poiNameTextView = hasViews.internalFindViewById(R.id.poi_name_text_view);
    }

}
