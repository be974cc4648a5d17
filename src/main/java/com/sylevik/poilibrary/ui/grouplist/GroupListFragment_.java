/*
 * Subclass that carries out the injection and view binding declared on GroupListFragment. onCreate
 * builds the DAO, adapter and input method manager from the activity, and onCreateView supplies
 * the layout. onViewCreated fires a notification whose handler looks up the five views and then
 * runs onAfterViews. onDestroyView clears those view references again.
 */
package com.sylevik.poilibrary.ui.grouplist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.dao.POIDao_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListFragment_ extends GroupListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A private notifier is swapped in so that init_ registers this fragment only with it. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null result from the parent means no view was produced there, so the named layout is
        // inflated without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.poi_group_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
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
        // getActivity() is dereferenced here, so onCreate must run while the fragment is attached.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        poiDao = POIDao_.getInstance_(getActivity(), this);
        adapter = GroupListAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged below, which binds the views and calls onAfterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        maximizeIndicatorView = (View) hasViews.internalFindViewById(R.id.maximize_indicator_view);
        headerLayout = (View) hasViews.internalFindViewById(R.id.header_layout);
        searchView = (SearchView) hasViews.internalFindViewById(R.id.search_view);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        // This runs after all five lookups, so onAfterViews sees bound views. It repeats for each
        // new view, and each time adds the sheet callback that onDestroyView removes.
        onAfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GroupListFragment> {

        @Override
        public GroupListFragment build() {
            GroupListFragment_ fragment_ = new GroupListFragment_();
            // The builder's args are set on the new fragment, so they are readable through
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
