package com.zenvino.observe.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of RecyclerViewAdapterBase: the item view is the whole holder.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
