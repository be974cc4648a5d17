/*
 * Extends OsmdroidFragment with bean injection, saved-state handling and thread routing. onCreate
 * runs init_ with this fragment's view-change notifier installed: init_ injects the park-zone API
 * and DAO, restores saved fields and calls afterInjects, all before the superclass onCreate. The
 * content view is held from onCreateView until onDestroyView for internalFindViewById, and
 * onViewCreated fires the notifier. Three overridden methods move their work onto the UI thread or
 * onto a background executor.
 */
package com.zenvino.observe;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevik.parkzone.dao.ParkingZoneDao_;
import com.zenvino.observe.util.ParkZoneAccessApi_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OsmdroidFragment_
    extends OsmdroidFragment
    implements HasViews, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of injection and onCreate, and the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OsmdroidFragment_.FragmentBuilder_ builder() {
        return new OsmdroidFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View _view = contentView_;
        if (_view == null) {
            // The content view is null before onCreateView and after onDestroyView.
            return null;
        }
        return _view.findViewById(id);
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

    private void init_(Bundle savedInstanceState) {
        parkZoneAccessApi = ParkZoneAccessApi_.getInstance_(getActivity(), this);
        parkingZoneDao = ParkingZoneDao_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        afterInjects();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClazz) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beans_.get(beanClazz));
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves three superclass fields under the same keys that restoreSavedInstanceState_ reads
        // back.
        outState.putInt("parkZoneDetailsBottomSheetState", parkZoneDetailsBottomSheetState);
        outState.putStringArray("visibleCities", visibleCities);
        outState.putBoolean("showProgressBar", showProgressBar);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start, the fields keep their current values.
        if (savedInstanceState == null) {
            return ;
        }
        parkZoneDetailsBottomSheetState = savedInstanceState.getInt("parkZoneDetailsBottomSheetState");
        visibleCities = savedInstanceState.getStringArray("visibleCities");
        showProgressBar = savedInstanceState.getBoolean("showProgressBar");
    }

    @Override
    protected void adjustPoiButtonsLayout() {
        // On the main thread the method runs at once; from any other thread it is posted to the UI
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            OsmdroidFragment_.super.adjustPoiButtonsLayout();
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidFragment_.super.adjustPoiButtonsLayout();
            }
        }, 0L);
    }

    @Override
    protected void showProgressBar(final boolean set) {
        // Always posted to the UI thread, even when called from it, so it runs later rather than
        // inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OsmdroidFragment_.super.showProgressBar(set);
            }
        }, 0L);
    }

    @Override
    protected void initPOIUI() {
        // Runs the superclass POI setup on a background thread. Any throwable is handed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OsmdroidFragment_.super.initPOIUI();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OsmdroidFragment_.FragmentBuilder_, OsmdroidFragment>
    {


        @Override
        public OsmdroidFragment build() {
            // Creates the subclass and passes it the arguments collected by the builder.
            OsmdroidFragment_ fragment_ = new OsmdroidFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
