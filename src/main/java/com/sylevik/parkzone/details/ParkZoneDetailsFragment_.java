/*
 * Subclass of ParkZoneDetailsFragment that fills the parent's fields from fragment arguments,
 * saved state and shared helper instances, and binds its views by id using AndroidAnnotations.
 * onCreate runs init_ under this fragment's own notifier, and then the parent onCreate runs. init_
 * reads the arguments, obtains the adapter and helper, restores saved state and calls afterInject.
 * onCreateView keeps the parent's view or inflates parkzone_details_fragment. onViewCreated then
 * triggers onViewChanged, which looks up the views, wires the close button and calls onAfterViews.
 * onDestroyView clears every view reference so the next view is looked up again.
 */
package com.sylevik.parkzone.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.dto.VehicleDto;
import com.sylevik.parkzone.utility.ParkZoneHelper_;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * contentView_ is non-null only between onCreateView and onDestroyView, and every view lookup goes
 * through it.
 */
public final class ParkZoneDetailsFragment_ extends ParkZoneDetailsFragment implements BeanHolder, HasViews, OnViewChangedListener {
    public static final String COMPATIBILITY_MODE_ARG = "compatibilityMode";
    public static final String LOCALE_ARG = "locale";
    public static final String SHOW_PROGRESS_BAR_ARG = "showProgressBar";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store: putBean replaces any earlier bean of the same class, and getBean
     * returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Callers chain the argument setters and then call build(), which returns a fragment carrying
     * those arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id, and a view of a different type
        // fails the cast.
        viewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.parkzone_bottom_sheet));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
        progressBar = ((ContentLoadingProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.title_text_view));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_close_button = hasViews.internalFindViewById(R.id.close_button);
        // Only the close button is null-checked before use; the other fields are assigned as
        // found, even if null.
        if (view_close_button != null) {
            view_close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParkZoneDetailsFragment_.this.onClickCloseButton();
                }
            });
        }
        // Runs last, so the parent's onAfterViews sees every view field already assigned.
        onAfterViews();
    }
 
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because there is no content
        // view to search.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current lets init_ register the fragment on it; the
        // previous notifier is put back afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are applied before saved state, so after recreation the saved values win:
        // built with showProgressBar true but saved as false, the field ends up false.
        injectFragmentArguments_();
        adapter = ParkZoneDetailsAdapter_.getInstance_(getActivity(), this);
        parkZoneHelper = ParkZoneHelper_.getInstance_(getActivity(), this);
        restoreSavedInstanceState_(savedInstanceState);
        // Called only after arguments, helpers and saved state are all in place.
        afterInject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.parkzone_details_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references avoids holding the destroyed view; onViewChanged assigns
        // them again for the next view.
        contentView_ = null;
        viewGroup = null;
        appBarLayout = null;
        progressBar = null;
        titleTextView = null;
        recyclerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent has handled onViewCreated, which runs onViewChanged against
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys that are absent leave the field at its current value.
        if (args_!= null) {
            if (args_.containsKey(SHOW_PROGRESS_BAR_ARG)) {
                showProgressBar = args_.getBoolean(SHOW_PROGRESS_BAR_ARG);
            }
            if (args_.containsKey(COMPATIBILITY_MODE_ARG)) {
                compatibilityMode = args_.getBoolean(COMPATIBILITY_MODE_ARG);
            }
            if (args_.containsKey(LOCALE_ARG)) {
                locale = ((Locale) args_.getSerializable(LOCALE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOW_PROGRESS_BAR_ARG, showProgressBar);
        outState.putBoolean(COMPATIBILITY_MODE_ARG, compatibilityMode);
        outState.putSerializable(LOCALE_ARG, locale);
        // These literal keys must match the ones read in restoreSavedInstanceState_.
        outState.putString("initJsonAsset", initJsonAsset);
        outState.putInt("bottomSheetState", bottomSheetState);
        outState.putSerializable("lastResponse", lastResponse);
        outState.putSerializable("selectedVehicle", selectedVehicle);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Every key is read without a containsKey check; Bundle returns false or 0 for a missing
        // primitive and null for a missing object.
        showProgressBar = savedInstanceState.getBoolean(SHOW_PROGRESS_BAR_ARG);
        compatibilityMode = savedInstanceState.getBoolean(COMPATIBILITY_MODE_ARG);
        locale = ((Locale) savedInstanceState.getSerializable(LOCALE_ARG));
        initJsonAsset = savedInstanceState.getString("initJsonAsset");
        bottomSheetState = savedInstanceState.getInt("bottomSheetState");
        lastResponse = ((ParkingStartPrepareResponse) savedInstanceState.getSerializable("lastResponse"));
        selectedVehicle = ((VehicleDto) savedInstanceState.getSerializable("selectedVehicle"));
    }

    /**
     * Collects arguments in the inherited args Bundle and hands them to the fragment it builds.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ParkZoneDetailsFragment>
    {


        @Override
        public ParkZoneDetailsFragment build() {
            ParkZoneDetailsFragment_ fragment_ = new ParkZoneDetailsFragment_();
            // The fragment reads these arguments later, in injectFragmentArguments_ during
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showProgressBar(boolean showProgressBar) {
            args.putBoolean(SHOW_PROGRESS_BAR_ARG, showProgressBar);
            return this;
        }

        public FragmentBuilder_ compatibilityMode(boolean compatibilityMode) {
            args.putBoolean(COMPATIBILITY_MODE_ARG, compatibilityMode);
            return this;
        }

        public FragmentBuilder_ locale(Locale locale) {
            args.putSerializable(LOCALE_ARG, locale);
            return this;
        }

    }

}
