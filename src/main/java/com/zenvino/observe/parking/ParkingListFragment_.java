/*
 * Subclass of ParkingListFragment that carries out the AndroidAnnotations features declared on it.
 * Before super.onCreate it creates the adapter, API and permission beans, loads the shake
 * animation and restores the saved tab and sheet state. It inflates the layout through data
 * binding and, once the view exists, looks up the annotated views, wires the not-found click and
 * then calls onAfterViews. onDestroyView drops the view references, and showProgressForTabChange
 * is routed to the main thread. Instances come from FragmentBuilder_.
 */
package com.zenvino.observe.parking;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvino.observe.R;
import com.zenvino.observe.util.ParkZoneAccessApi_;
import com.zenvino.observe.util.PermissionHelper_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParkingListFragment_ extends ParkingListFragment implements BeanHolder, HasViews, OnViewChangedListener
{
    private View contentView_;
    private ViewDataBinding viewDataBinding_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap();

    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier is swapped in only around init_. The registration then lands on this
        // instance's notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so the beans and restored fields exist before any parent
        // lifecycle code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // When the parent supplies no view, the layout is inflated here with data binding, without
        // attaching it, because the container attaches the returned view itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null)
        {
            this.viewDataBinding_ = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.parking_list_fragment, container, false);

            this.contentView_ = this.viewDataBinding_.getRoot();
        }
        return this.contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.contentView_ = null;
        // The binding is unbound and released along with the view it belongs to.
        this.viewDataBinding_.unbind();
        this.viewDataBinding_ = null;
        // The view fields are cleared so the fragment no longer holds the destroyed views.
        this.constraintLayout = null;
        this.containerRecyclerView = null;
        this.viewSwitcher = null;
        this.brackets = null;
        this.tabLayout = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

        // Passing this fragment makes it the root fragment of each bean.
        this.parkZoneAccessApi = ParkZoneAccessApi_.getInstance_(getActivity(), this);

        this.itemAdapter = ParkingItemAdapter_.getInstance_(getActivity(), this);

        this.permissionHelper = PermissionHelper_.getInstance_(getActivity(), this);

        // Runs after the field initializers, so saved values replace the defaults.
        restoreSavedInstanceState_(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which sets the view fields and then calls onAfterViews.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass)
    {
        // The cast is unchecked, and the result is null when no bean was stored for the class.
        return (T)this.beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean)
    {
        this.beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews)
    {
        this.constraintLayout = ((ConstraintLayout)hasViews.internalFindViewById(R.id.constraint_layout));
        this.containerRecyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.container_recycler_view));
        this.viewSwitcher = ((ViewSwitcher)hasViews.internalFindViewById(R.id.switcher));
        this.brackets = ((ImageView)hasViews.internalFindViewById(R.id.brackets));
        this.tabLayout = ((TabLayout)hasViews.internalFindViewById(R.id.tab_layout));

        View view_not_found = hasViews.internalFindViewById(R.id.not_found);
        // The click is wired only when the layout contains the not-found view.
        if (view_not_found != null) {
            view_not_found.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    ParkingListFragment_.this.onNotFoundTextViewClick();
                }

            });
        }

        // Called last, so every view field is already set when the setup code reads it.
        onAfterViews();
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putInt("selectedTab", this.selectedTab);
        outState.putInt("parkingFilterBottomSheetState", this.parkingFilterBottomSheetState);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState)
    {
        // On first creation the field defaults are kept.
        if (savedInstanceState == null) {
            return;
        }
        this.selectedTab = savedInstanceState.getInt("selectedTab");
        this.parkingFilterBottomSheetState = savedInstanceState.getInt("parkingFilterBottomSheetState");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ParkingListFragment>
    {

        public ParkingListFragment build()
        {
            // The builder returns this subclass, with the builder's arguments attached.
            ParkingListFragment_ fragment_ = new ParkingListFragment_();
            fragment_.setArguments(this.args);

            return fragment_;
        }
    }

    protected void showProgressForTabChange(final boolean addProgress)
    {
        // On the main thread the call runs at once. From any other thread it is posted to the UI
        // thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            super.showProgressForTabChange(addProgress);
        }
        else
        {
            UiThreadExecutor.runTask("", new Runnable()
            {
                public void run() {
                    ParkingListFragment_.super.showProgressForTabChange(addProgress);
                }
            }, 0L);
        }
    }
}
