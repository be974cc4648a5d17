package com.zenvino.observe;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvino.observe.databinding.ParkingListFragmentBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * What the data-binding compiler generates for the app module: the binding of each data-binding
 * layout, chosen by the layout id and the root's "layout/..._0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_PARKINGLISTFRAGMENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  private static final Map<String, Integer> TAG_TO_LAYOUT = new HashMap<>();

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.parking_list_fragment, LAYOUT_PARKINGLISTFRAGMENT);
    TAG_TO_LAYOUT.put("layout/parking_list_fragment_0", R.layout.parking_list_fragment);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == LAYOUT_PARKINGLISTFRAGMENT) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/parking_list_fragment_0".equals(tag)) {
        return new ParkingListFragmentBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for parking_list_fragment is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // parking_list_fragment has a single root, so there is no merge layout to bind.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer id = tag == null ? null : TAG_TO_LAYOUT.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // BR has only _all (0): the layout declares no variables.
    return localId == BR._all ? "_all" : null;
  }
}
