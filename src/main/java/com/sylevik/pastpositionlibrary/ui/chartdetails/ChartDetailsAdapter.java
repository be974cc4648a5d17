/*
 * Shows a list of ChartDetailsItem rows in a RecyclerView, each drawn by a ChartDetailsItemView
 * built from the context field; updateItems swaps the whole list and redraws every row.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChartDetailsAdapter extends RecyclerView.Adapter<ChartDetailsAdapter.ChartDetailsItemViewHolder> {

    /**
     * Owned by the adapter: updateItems copies the entries in, so later changes to the caller's
     * list are not seen here.
     */
    private List<ChartDetailsItem> items = new ArrayList<>();

    /**
     * Must be set before the first onCreateViewHolder call, since every row view is built from it;
     * the subclass assigns it on construction.
     */
    protected Context context;

    @Override
    public ChartDetailsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChartDetailsItemViewHolder(ChartDetailsItemView_.build(context));
    }

    @Override
    public void onBindViewHolder(ChartDetailsItemViewHolder holder, int position) {
        holder.getView().bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and refills the same list, then redraws all rows; an empty list leaves no rows, and a
     * null list throws from addAll.
     */
    public void updateItems(final List<ChartDetailsItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    class ChartDetailsItemViewHolder extends RecyclerView.ViewHolder {

        ChartDetailsItemView view;

        ChartDetailsItemViewHolder(ChartDetailsItemView itemView) {
            super(itemView);
            view = itemView;
        }

        ChartDetailsItemView getView() {
            return view;
        }
    }
}
