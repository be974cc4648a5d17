/*
 * Subclass that inflates the row layout into itself and binds the name text view. build()
 * constructs an instance and calls onFinishInflate directly, because no layout inflater creates
 * it. That call inflates the children and fires the notifier that fills groupNameTextView, which
 * bind then relies on.
 */
package com.sylevik.poilibrary.ui.grouplist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylevik.poilibrary.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListItemView_ extends GroupListItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GroupListItemView_(Context context) {
        super(context);
        init_();
    }

    public static GroupListItemView build(Context context) {
        GroupListItemView_ instance = new GroupListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to once, even if onFinishInflate is called again, as when the
        // view also comes from XML.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.poi_group_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier, and the previous global notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        groupNameTextView = (TextView) hasViews.internalFindViewById(R.id.group_name_text_view);
    }
}
