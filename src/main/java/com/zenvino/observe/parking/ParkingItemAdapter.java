/*
 * Turns a list of ParkingDto entries into ParkingItemView rows for a RecyclerView. Each row is
 * built with the click listener and locale held at that moment, and each entry is bound with the
 * stop-permission flag. Callers must call the setters before rows are created or bound, because
 * onCreateItemView and onBindViewHolder read the fields only then and the setters do not refresh
 * rows that already exist. The entries live in the inherited items field. setItems, addItems and
 * clear each change that field and then send a full data-set change notification.
 */
package com.zenvino.observe.parking;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylevik.parkzone.list.ParkingItemView;
import com.sylevik.parkzone.list.ParkingItemView_;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.zenvino.observe.R;
import com.zenvino.observe.base.RecyclerViewAdapterBase;
import com.zenvino.observe.base.ViewWrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@EBean
public class ParkingItemAdapter extends RecyclerViewAdapterBase<ParkingDto, ParkingItemView> {

    private static final String TAG = ParkingItemAdapter.class.getName();
    /**
     * Injected root context used to build every row. It stays null until the injecting subclass
     * sets it.
     */
    @RootContext
    protected Context context;
    private View.OnClickListener listener;
    private boolean stopPermission;
    private Locale locale;

    @Override
    protected ParkingItemView onCreateItemView(ViewGroup parent, int viewType) {
        Log.d(TAG, "Started onCreateItemView method..");
        // The listener and locale are fixed into the row when it is created. A later setListener
        // or setLocale reaches only rows created after that call, not recycled ones.
        ParkingItemView view = ParkingItemView_.build(context, this.listener, this.locale);
        // Each row fills the list width and takes the height of its content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button stopButton = view.findViewById(R.id.parking_stop);
        // The stop button text is forced to 18 sp here, whatever size the row layout gives it.
        stopButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ParkingItemView> holder, int position) {
        Log.d(TAG, "Started onBingViewHolderMethod.. position:" + position);
        ParkingItemView view = holder.getView();
        // The permission flag is read at bind time, so a change to it shows on a row only when
        // that row is bound again.
        view.bind(items.get(position), this.stopPermission);
    }

    public void setItems(List<ParkingDto> items)
    {
        Log.d(TAG, "Started setItems method..");
        // The caller's list object is kept as it is, and later addItems calls append into that
        // same object.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<ParkingDto> list)
    {
        Log.d(TAG, "Started addItems method..");
        // When there is no list or it is empty, the given list is adopted rather than appended to.
        // For example, after clear, addItems(A) with 8 entries makes A the list, and a following
        // addItems(B) with 8 entries grows A to 16.
        if (this.items == null || this.items.isEmpty()) {
            this.items = list;
        } else {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Leaves a non-null empty list, so the next addItems adopts its argument.
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setStopPermission(boolean stopPermission) {
        this.stopPermission = stopPermission;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
