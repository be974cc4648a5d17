/*
 * Concrete fragment that wires ParkingFilterFragment to its layout through the AndroidAnnotations
 * runtime. onCreate registers this object for view notifications, reads the showProgressBar
 * argument and restores saved state; onCreateView inflates parking_filter_fragment; onViewCreated
 * fires the notifier, whose onViewChanged callback binds every view field and click listener and
 * finally calls onAfterViews. onSaveInstanceState writes the same three keys that
 * restoreSavedInstanceState_ reads, and onDestroyView drops all view references. Instances come
 * from builder(), which sets the arguments on the fragment before it is created.
 */
package com.zenvino.observe.parking;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zenvino.observe.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParkingFilterFragment_ extends ParkingFilterFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String SHOW_PROGRESS_BAR_ARG = "showProgressBar";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration in init_ lands
        // on it, then puts the previous one back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and saved values are already in the fields when
        // the base class onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, so lookups then yield null
        // views.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if it supplies one and inflates the layout only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.parking_filter_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and every bound widget so a destroyed view is not held; configResult and
        // bottomSheetState survive for the next view.
        contentView_ = null;
        fromDateButton = null;
        toDateButton = null;
        todayButton = null;
        yesterdayButton = null;
        thisWeekButton = null;
        lastWeekButton = null;
        appBarLayout = null;
        progressBar = null;
        maximizeIndicatorView = null;
        licencePlateText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, registered in init_, now that contentView_ is
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Gets bean.
     *
     * @param <T>          the type parameter
     * @param interfaceClass the interface class
     * @return the bean
     */
    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        // Returns null for a class never put; the cast is unchecked.
        return (T) beans_.get(interfaceClass);
    }

    /**
     * Put the bean into the Map of beans
     *
     * @param <T>      the type parameter
     * @param clazz the clazz
     * @param bean  the bean
     */
    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout gives a null field, and the checks below then skip its
        // listener.
        fromDateButton = (AppCompatButton) hasViews.internalFindViewById(R.id.from_date);
        toDateButton = (AppCompatButton) hasViews.internalFindViewById(R.id.to_date);
        todayButton = (Button) hasViews.internalFindViewById(R.id.today);
        yesterdayButton = (Button) hasViews.internalFindViewById(R.id.yesterday);
        thisWeekButton = (Button) hasViews.internalFindViewById(R.id.this_week);
        lastWeekButton = (Button) hasViews.internalFindViewById(R.id.last_week);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        progressBar = (ContentLoadingProgressBar) hasViews.internalFindViewById(R.id.progress_bar);
        maximizeIndicatorView = hasViews.internalFindViewById(R.id.maximize_indicator_view);
        licencePlateText = (EditText) hasViews.internalFindViewById(R.id.licence_plate_search_view);
        // These three views are needed only for their listeners, so they stay local.
        View doFunctionButton = hasViews.internalFindViewById(R.id.do_function_btn);
        View resetFilterButton = hasViews.internalFindViewById(R.id.reset_filter_btn);
        View closeButton = hasViews.internalFindViewById(R.id.close_button);

        if (fromDateButton != null) {
            fromDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickFromDateButton(view);
                }
            });
        }
        if (toDateButton != null) {
            toDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickToDateButton(view);
                }
            });
        }
        if (todayButton != null) {
            todayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickTodayButton(view);
                }
            });
        }
        if (yesterdayButton != null) {
            yesterdayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickYesterdayButton(view);
                }
            });
        }
        if (thisWeekButton != null) {
            thisWeekButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickThisWeekButton(view);
                }
            });
        }
        if (lastWeekButton != null) {
            lastWeekButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickLastWeekButton(view);
                }
            });
        }
        if (doFunctionButton != null) {
            doFunctionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter, reset and close handlers take no view argument, unlike the date
                    // handlers.
                    ParkingFilterFragment_.this.onClickFilterButton();
                }
            });
        }
        if (resetFilterButton != null) {
            resetFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickResetButton();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkingFilterFragment_.this.onClickCloseButton();
                }
            });
        }

        // Called last because it writes the date labels through the buttons bound above.
        onAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(SHOW_PROGRESS_BAR_ARG)) {
                // Reads the literal key, which equals SHOW_PROGRESS_BAR_ARG.
                showProgressBar = args.getBoolean("showProgressBar");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // configResult is stored as a Serializable and cast back on restore; a null range is
        // stored as null.
        state.putSerializable("configResult", configResult);
        state.putInt("bottomSheetState", bottomSheetState);
        state.putBoolean("showProgressBar", showProgressBar);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Runs during onCreate, before views exist, so onAfterViews later shows the restored
        // dates; if the key is missing the cast gives null and onAfterViews makes a fresh range.
        configResult = (FromDateToDateResult) savedInstanceState
                .getSerializable("configResult");
        // Missing keys read as 0 and false.
        bottomSheetState = savedInstanceState.getInt("bottomSheetState");
        showProgressBar = savedInstanceState.getBoolean("showProgressBar");
    }

    @Override
    protected void showSnackbar(final int resId) {
        // On the main thread the snackbar is shown at once; from any other thread it is posted to
        // the UI thread with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSnackbar(resId);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ParkingFilterFragment_.super.showSnackbar(resId);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ParkingFilterFragment> {

        @Override
        public ParkingFilterFragment build() {
            // Returns the concrete subclass, typed as the base fragment, so the wiring above takes
            // effect.
            ParkingFilterFragment_ fragment_ = new ParkingFilterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Show progress bar fragment builder.
         *
         * @param showProgressBar the show progress bar
         * @return the fragment builder
         */
        public FragmentBuilder_ showProgressBar(boolean showProgressBar) {
            // Stores under the same key that injectFragmentArguments_ reads in onCreate.
            args.putBoolean("showProgressBar", showProgressBar);
            return this;
        }
    }
}
