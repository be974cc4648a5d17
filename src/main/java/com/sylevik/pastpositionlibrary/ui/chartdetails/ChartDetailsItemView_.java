/*
 * Creates ChartDetailsItemView rows: build constructs the view, inflates the row layout into it
 * and fills the icon and text view fields. The constructor registers the view with its own
 * notifier, and onFinishInflate fires that notifier, which calls onViewChanged to look the two
 * views up.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevik.pastpositionlibrary.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChartDetailsItemView_
    extends ChartDetailsItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, so a second onFinishInflate call does not add the layout
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChartDetailsItemView_(Context context) {
        super(context);
        init_();
    }

    public static ChartDetailsItemView build(Context context) {
        ChartDetailsItemView_ instance = new ChartDetailsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as root, so the layout's children are added to this
            // LinearLayout.
            inflate(getContext(), R.layout.pp_chart_details_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the static current one just long enough for the listener to
        // land on it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after onFinishInflate has inflated
        // the layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        portIconImageView = ((ImageView) hasViews.internalFindViewById(R.id.portIconImageView));
        portValueTextView = ((TextView) hasViews.internalFindViewById(R.id.portValueTextView));
    }

}
