/*
 * Extends GoogleMapFragment with AndroidAnnotations wiring. It injects the park-zone API and DAO,
 * saves and restores three base-class fields through the Bundle, and moves some base methods onto
 * the UI thread or a background executor. onCreate runs init_ with this instance's view-change
 * notifier installed, and onViewCreated later fires that notifier. A static builder creates
 * instances with arguments attached.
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

public final class GoogleMapFragment_
    extends GoogleMapFragment
    implements BeanHolder, HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap< Class<?> , Object >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate and then the previous one is
        // restored, so listeners registered during these calls attach to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // `contentView_` is null before onCreateView and after onDestroyView, so lookups at those
        // times return null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_ = super.onCreateView(inflater, container, savedInstanceState);
        contentView_ = view_;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Beans are injected first and state is restored next, so afterInjects sees both.
        parkZoneAccessApi = (ParkZoneAccessApi_.getInstance_(getActivity(), this));
        parkingZoneDao = (ParkingZoneDao_.getInstance_(getActivity(), this));
        restoreSavedInstanceState_(savedInstanceState);
        afterInjects();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after the view exists, so they can find views through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Beans are keyed by class: a class never put returns null, and putBean replaces any
        // earlier bean for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putInt("parkZoneDetailsBottomSheetState", parkZoneDetailsBottomSheetState);
        outState.putStringArray("visibleCities", visibleCities);
        outState.putBoolean("showProgressBar", showProgressBar);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, which leaves the fields at their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        parkZoneDetailsBottomSheetState = savedInstanceState.getInt("parkZoneDetailsBottomSheetState");
        visibleCities = savedInstanceState.getStringArray("visibleCities");
        showProgressBar = savedInstanceState.getBoolean("showProgressBar");
    }

    @Override
    protected void adjustPoiButtonsLayout() {
        // On the main thread the method runs directly; from any other thread it is posted to the
        // UI thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.adjustPoiButtonsLayout();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    GoogleMapFragment_.super.adjustPoiButtonsLayout();
                }
            }, 0L);
        }
    }

    @Override
    protected void showProgressBar(final boolean showProgressBar) {
        // The task is always posted, even from the main thread, so it runs after the current UI
        // work finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleMapFragment_.super.showProgressBar(showProgressBar);
            }
        }, 0L);
    }

    @Override
    protected void initPOIUI() {
        // The base initPOIUI runs on a background executor, and any throwable is handed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GoogleMapFragment_.super.initPOIUI();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GoogleMapFragment>
    {


        @Override
        public GoogleMapFragment build() {
            // The builder returns this subclass so the wiring above applies, with the builder's
            // arguments set on it.
            GoogleMapFragment_ fragment_ = new GoogleMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
