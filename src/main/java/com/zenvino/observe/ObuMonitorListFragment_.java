/*
 * Subclass of ObuMonitorListFragment that adds the AndroidAnnotations view lookup and bean holder
 * hooks, plus a builder that creates the fragment with arguments. onCreate installs its own
 * OnViewChangedNotifier around init_ and the parent's onCreate, then restores the previous one.
 * contentView_ holds the root view from onCreateView until onDestroyView, and onViewCreated tells
 * the registered listeners that views can be looked up.
 */
package com.zenvino.observe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObuMonitorListFragment_
    extends ObuMonitorListFragment
    implements HasViews, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket init_ and super.onCreate so listeners registered during them
        // attach to this fragment's notifier; restoring it afterwards leaves the global notifier
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Outside the window between onCreateView and onDestroyView there is no root view, so
        // lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps a destroyed view tree from being searched or held.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when internalFindViewById can already find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ObuMonitorListFragment_.FragmentBuilder_ builder() {
        return new ObuMonitorListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // A second bean for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ObuMonitorListFragment_.FragmentBuilder_, ObuMonitorListFragment>
    {


        @Override
        public ObuMonitorListFragment build() {
            ObuMonitorListFragment_ fragment_ = new ObuMonitorListFragment_();
            // args is the bundle the builder filled through FragmentBuilder's setters.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
