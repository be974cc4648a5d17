/*
 * Concrete binding for the parking list layout, which has no variables and no expressions. The
 * constructor fills an eight-slot array from the view tree and hands the slots to the base class.
 * It then marks the binding dirty and asks for a rebind. Data binding later runs
 * `executeBindings`, which only clears the single dirty bit because there is nothing to evaluate.
 */
package com.zenvino.observe.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvino.observe.R;

public class ParkingListFragmentBindingImpl extends ParkingListFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the root and slot 1 is the
    // switcher, which is not listed here and is located by its binding tag instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.constraint_layout, 2);
    sViewsWithIds.put(R.id.tab_layout, 3);
    sViewsWithIds.put(R.id.tab_in_progress, 4);
    sViewsWithIds.put(R.id.tab_closed, 5);
    sViewsWithIds.put(R.id.container_recycler_view, 6);
    sViewsWithIds.put(R.id.parking_filter_bottom_sheet, 7);
  }

  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

  /**
   * Starts with every bit set, so `hasPendingBindings` reports true even before the constructor
   * calls `invalidateAll`.
   */
  private long mDirtyFlags = -1L;

  public ParkingListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 8 is the slot count: the root, the switcher and the six id-mapped views in slots 2
    // through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ParkingListFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields; the casts follow the slot numbers in the static table, for example slot 6
    // is the recycler view and slot 3 the tab layout.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.ViewSwitcher) bindings[1]
        , (com.google.android.material.tabs.TabItem) bindings[5]
        , (com.google.android.material.tabs.TabItem) bindings[4]
        , (com.google.android.material.tabs.TabLayout) bindings[3]
        );
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    // Clearing the binding tags the layout placed on the root and the switcher keeps later binds
    // from mistaking them for unbound views.
    this.mboundView0.setTag(null);
    this.switcher.setTag(null);
    // Tags the root with this binding so `bind` and `DataBindingUtil.getBinding` can find the same
    // instance later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Dirty flags may be touched from more than one thread, so they are read and written only
    // under the binding's lock.
    synchronized(this) {
        // Only one dirty bit exists; it stands for "rebind everything".
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction or `invalidateAll` until `executeBindings` clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Reports any variable as handled even though nothing is stored, since the layout declares
      // no variables.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no observable change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing to bind, so running the binding only clears the pending state.
      mDirtyFlags = 0;
    }
  }
}
