/*
 * Adds the AndroidAnnotations wiring that fills the list fragment's fields. onCreate registers
 * this fragment as a view listener and obtains the keyboard service, DAO and adapter. onCreateView
 * inflates the layout, and onViewCreated fires the notifier, whose onViewChanged looks up each
 * view by id and then calls onAfterViews. onDestroyView clears those view references so the next
 * view starts fresh.
 */
package com.sylevik.poilibrary.ui.poilist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.dao.POIDao_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class POIListFragment_
    extends POIListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's own notifier makes the registration in init_ land on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Stays null until a view exists, so lookups before onCreateView or after onDestroyView
        // return null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the fixed layout when the base class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.poi_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first and removes the sheet callback while the views that callback touches
        // still exist.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        maximizeIndicatorView = null;
        headerLayout = null;
        searchView = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() must be non-null here; the DAO and the adapter are both given the activity
        // as their context.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        poiDao = POIDao_.getInstance_(getActivity(), this);
        adapter = POIListAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and through it onAfterViews, for each new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static POIListFragment_.FragmentBuilder_ builder() {
        return new POIListFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups run before onAfterViews, which relies on all five views being present.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        maximizeIndicatorView = hasViews.internalFindViewById(R.id.maximize_indicator_view);
        headerLayout = hasViews.internalFindViewById(R.id.header_layout);
        searchView = hasViews.internalFindViewById(R.id.search_view);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        onAfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<POIListFragment_.FragmentBuilder_, POIListFragment>
    {


        @Override
        public POIListFragment build() {
            // The builder's arguments become the fragment's arguments.
            POIListFragment_ fragment_ = new POIListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
