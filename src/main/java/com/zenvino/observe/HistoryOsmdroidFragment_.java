/*
 * Subclass of HistoryOsmdroidFragment that adds view lookup by id, a per-class bean map and
 * main-thread dispatch of adjustPoiButtonsLayout. onCreate installs this fragment's
 * OnViewChangedNotifier while init and the parent's onCreate run. onCreateView records the root
 * view that internalFindViewById searches, and onDestroyView clears it. onViewCreated then tells
 * registered listeners that views can be looked up. Instances are meant to come from builder(),
 * which attaches the collected arguments.
 */
package com.zenvino.observe;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryOsmdroidFragment_
    extends HistoryOsmdroidFragment
    implements HasViews, BeanHolder
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the length of init and super.onCreate, so
        // view-change listeners registered then attach to this fragment; the previous notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root view makes later lookups return null rather than views from a
        // destroyed hierarchy.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners run only after the parent has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of whatever was stored for the class; a class that was never put gives
        // null.
        return ((T)beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    protected void adjustPoiButtonsLayout() {
        // On the main thread the parent's layout code runs at once; from any other thread it is
        // posted to the UI thread with no delay, and the caller returns without waiting.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.adjustPoiButtonsLayout();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    HistoryOsmdroidFragment_.super.adjustPoiButtonsLayout();
                }

            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HistoryOsmdroidFragment>
    {


        @Override
        public HistoryOsmdroidFragment build() {
            // The builder creates this subclass, not the parent, so the overrides above apply to
            // every instance it builds.
            HistoryOsmdroidFragment_ fragment_ = new HistoryOsmdroidFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
