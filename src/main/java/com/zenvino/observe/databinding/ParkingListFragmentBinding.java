/*
 * Holds typed references to seven views of the parking list layout and gives static ways to get a
 * binding for it. The `inflate` overloads create the views from the layout resource. The `bind`
 * overloads wrap a view hierarchy that already exists. Each overload without a component forwards
 * to its partner, passing `DataBindingUtil.getDefaultComponent()`. The partner then hands the
 * layout id to `ViewDataBinding`, which builds the concrete binding registered for that layout.
 */
package com.zenvino.observe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.zenvino.observe.R;

/**
 * Abstract because the data-binding library supplies the concrete subclass that finds the views
 * and runs the binding logic.
 */
public abstract class ParkingListFragmentBinding extends ViewDataBinding {

  /**
   * Each view field is final and set once in the constructor, so callers can read it right after
   * inflating without null checks.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView containerRecyclerView;

  @NonNull
  public final FrameLayout parkingFilterBottomSheet;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TabItem tabClosed;

  @NonNull
  public final TabItem tabInProgress;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * `_localFieldCount` is the number of observable fields the binding listens to; the subclass
   * passes zero because the layout binds no observables.
   */
  protected ParkingListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, RecyclerView containerRecyclerView,
      FrameLayout parkingFilterBottomSheet, ViewSwitcher switcher, TabItem tabClosed,
      TabItem tabInProgress, TabLayout tabLayout) {
    // The superclass must receive the root and component before any view field is used, since
    // later rebinds go through it.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.containerRecyclerView = containerRecyclerView;
    this.parkingFilterBottomSheet = parkingFilterBottomSheet;
    this.switcher = switcher;
    this.tabClosed = tabClosed;
    this.tabInProgress = tabInProgress;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static ParkingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With `attachToRoot` false, `root` only supplies layout parameters and the returned root view
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.parking_list_fragment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ParkingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which generated binding is returned; the generic cast only narrows the
    // static type.
    return ViewDataBinding.<ParkingListFragmentBinding>inflateInternal(inflater, R.layout.parking_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ParkingListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.parking_list_fragment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ParkingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ParkingListFragmentBinding>inflateInternal(inflater, R.layout.parking_list_fragment, null, false, component);
  }

  /**
   * Use when the layout was inflated elsewhere, for example by a fragment, and only the binding
   * object is needed.
   */
  public static ParkingListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ParkingListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for this exact layout id, so the view must come from the parking list
    // layout.
    return (ParkingListFragmentBinding)bind(component, view, R.layout.parking_list_fragment);
  }
}
