/*
 * Subclass that wires AxisFragment to its layout and to its threads using AndroidAnnotations
 * helpers. It inflates R.layout.axis_layout, binds the four protected view fields and the two
 * buttons, and obtains the InputMethodManager. onCreate registers the fragment with its own
 * OnViewChangedNotifier, and onViewCreated fires that notifier, so onViewChanged binds the views
 * and then calls onAfterViews. fetchDevices runs on a background thread, and showWarningDialog and
 * showProgressBar move themselves to the main thread when called from another thread.
 */
package com.zenvino.observe;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONArray;

public final class AxisFragment_
    extends AxisFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is made current only while init_ runs, so the registration there
        // goes to onViewChangedNotifier_; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the superclass view if one is returned; otherwise inflates axis_layout without
        // attaching it to container.
        View superResult = super.onCreateView(inflater, container, savedInstanceState);
        contentView_ = superResult;
        if (superResult == null) {
            contentView_ = inflater.inflate(R.layout.axis_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references together with the view hierarchy; later handlers then see null
        // fields, which the delayed focus call in onAfterViews tolerates.
        contentView_ = null;
        plateTF = null;
        changeCategoryLL = null;
        deviceHitTV = null;
        jdbSelect = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requires an attached activity, which the fragment has during onCreate.
        im = ((InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views; it depends on onCreateView having already
        // set contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T)beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the field null; only the two buttons are
        // null-checked.
        plateTF = ((EditText) hasViews.internalFindViewById(R.id.plateTF));
        changeCategoryLL = ((View) hasViews.internalFindViewById(R.id.changeCategoryLL));
        deviceHitTV = ((TextView) hasViews.internalFindViewById(R.id.deviceDetailsTV));
        jdbSelect = ((Spinner) hasViews.internalFindViewById(R.id.categorySelect));
        {
            View view = hasViews.internalFindViewById(R.id.okPlateBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AxisFragment_.this.onClickOkPlateButton();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.changeCategoryBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AxisFragment_.this.onClickChangeCategoryButton();
                    }

                });
            }
        }
        // Called last, because onAfterViews uses im and plateTF.
        onAfterViews();
    }

    @Override
    protected void showWarningDialog(final String message) {
        // On the main thread the dialog is shown directly; from any other thread it is posted to
        // the main thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showWarningDialog(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AxisFragment_.super.showWarningDialog(message);
                }

            }, 0);
        }
    }

    @Override
    protected void showProgressBar(final boolean showProgressBar) {
        // Same thread hop as showWarningDialog, because fetchDevices failures are reported from
        // the worker thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressBar(showProgressBar);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    AxisFragment_.super.showProgressBar(showProgressBar);
                }

            }, 0);
        }
    }

    @Override
    protected void fetchDevices(final FetchDevicesCallback callback) {
        // The request runs on a background thread; the found devices are handed to the main
        // thread, as showProgressBar and showWarningDialog are.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The superclass request runs on the worker thread. Found devices are posted
                    // to the main thread, while onFailed is called on the worker and relies on
                    // showProgressBar and showWarningDialog to switch threads.
                    AxisFragment_.super.fetchDevices(new FetchDevicesCallback() {

                        @Override
                        public void onFetchedDevices(final JSONArray devices) {
                            UiThreadExecutor.runTask("", new Runnable() {

                                @Override
                                public void run() {
                                    callback.onFetchedDevices(devices);
                                }

                            }, 0);
                        }

                        @Override
                        public void onFailed() {
                            callback.onFailed();
                        }

                    });
                } catch (Throwable e) {
                    // Anything that escapes is passed to the default uncaught-exception handler
                    // instead of being lost on the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder that creates AxisFragment_ instances and attaches the arguments collected by
     * FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AxisFragment>
    {


        @Override
        public AxisFragment build() {
            AxisFragment_ fragment_ = new AxisFragment_();
            // Arguments are set before the fragment is returned, so they are in place before it is
            // attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
