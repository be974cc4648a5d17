/*
 * Extends HistoryGoogleMapFragment with view lookup, a class-keyed bean map and main-thread
 * dispatch of adjustPoiButtonsLayout. onCreate makes this instance's OnViewChangedNotifier current
 * while init_ and the superclass onCreate run, then restores the previous notifier. onCreateView
 * keeps the root view, which holds the MapView, for internalFindViewById until onDestroyView
 * clears it. Instances are made through builder().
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

public final class HistoryGoogleMapFragment_
    extends HistoryGoogleMapFragment
    implements BeanHolder, HasViews
{

    /**
     * Root view returned by the superclass onCreateView. It is null before creation and after
     * onDestroyView, and lookups then return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per Class key. Putting a bean for a class already present replaces the earlier one.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap< >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only listeners registered
        // during this call attach to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are told about the view only after the superclass has set it up, including the
        // MapView's onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HistoryGoogleMapFragment_ .FragmentBuilder_ builder() {
        return new HistoryGoogleMapFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends Object > T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean. The result is null for a class that was never put.
        return((T) beans_.get(clazz));
    }

    public<T extends Object > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    protected void adjustPoiButtonsLayout() {
        // Runs directly on the main thread. From other threads the superclass call is posted to
        // the UI thread with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.adjustPoiButtonsLayout();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    HistoryGoogleMapFragment_ .super.adjustPoiButtonsLayout();
                }

            }
            , 0);
        }
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HistoryGoogleMapFragment_ .FragmentBuilder_ , HistoryGoogleMapFragment>
    {


        @Override
        public HistoryGoogleMapFragment build() {
            // Builds this subclass and attaches the builder's args bundle as the fragment
            // arguments.
            HistoryGoogleMapFragment_ fragment = new HistoryGoogleMapFragment_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
