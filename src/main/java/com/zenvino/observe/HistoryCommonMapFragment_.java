/*
 * Extends HistoryCommonMapFragment with view lookup, a class-keyed bean map and main-thread
 * dispatch of adjustPoiButtonsLayout. onCreate makes this instance's OnViewChangedNotifier the
 * current one while init_ and the superclass onCreate run, then puts the previous one back.
 * onCreateView keeps the root view that internalFindViewById searches until onDestroyView clears
 * it, and onViewCreated then notifies the listeners held by the notifier. Instances come from
 * builder(), whose FragmentBuilder_ attaches the collected arguments bundle.
 */
package com.zenvino.observe;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevik.poilibrary.utility.BasePOIHelper;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryCommonMapFragment_<POIHelperType extends BasePOIHelper>
    extends HistoryCommonMapFragment<POIHelperType>
    implements BeanHolder, HasViews
{

    /**
     * Root view returned by the superclass onCreateView. It is null before creation and after
     * onDestroyView, and internalFindViewById then returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per Class key. A putBean call for a class already present replaces the
     * earlier bean.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap< >();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept so it can be restored after super.onCreate.
        // Listeners registered in between attach to this fragment's notifier.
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
        // This runs after the superclass has handled the view, so listeners registered during
        // onCreate can find child views through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static <POIHelperType extends BasePOIHelper> HistoryCommonMapFragment_ .FragmentBuilder_<POIHelperType> builder() {
        return new HistoryCommonMapFragment_ .FragmentBuilder_<POIHelperType>();
    }

    @SuppressWarnings("unchecked")
    public<T extends Object > T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean. The result is null when no bean was put for that
        // class.
        return((T) beans_.get(clazz));
    }

    public<T extends Object > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    protected void adjustPoiButtonsLayout() {
        // On the main thread the superclass method runs at once. From any other thread it is
        // posted to the UI thread with an empty id and zero delay, so the caller does not wait for
        // it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.adjustPoiButtonsLayout();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    HistoryCommonMapFragment_ .super.adjustPoiButtonsLayout();
                }

            }
            , 0);
        }
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_<POIHelperType extends BasePOIHelper>
        extends FragmentBuilder<FragmentBuilder_<POIHelperType> , HistoryCommonMapFragment<POIHelperType>>
    {


        @Override
        public HistoryCommonMapFragment<POIHelperType> build() {
            // Builds this subclass so that the lifecycle hooks above apply, then attaches the args
            // bundle collected by the builder.
            HistoryCommonMapFragment_ fragment = new HistoryCommonMapFragment_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
