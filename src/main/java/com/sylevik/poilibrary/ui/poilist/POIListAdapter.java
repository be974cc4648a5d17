/*
 * Feeds a RecyclerView with read-only POI records: each row is a POIListItemView in a holder,
 * bound to its record and to one shared click listener. The list is replaced as a whole by
 * updatePOIs. The inherited context field must be set before any row is created, which
 * POIListAdapter_ does.
 */
package com.sylevik.poilibrary.ui.poilist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevik.poilibrary.model.POIDataRO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class POIListAdapter extends RecyclerView.Adapter<POIListItemViewHolder> {

    /**
     * Receives the record of the row the user tapped.
     */
    public interface OnItemClickListener {
        void onPOIItemClick(POIDataRO poi);
    }

    private List<POIDataRO> pois = new CopyOnWriteArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Used to build row views; it stays null until a subclass assigns it.
     */
    protected Context context;

    @NonNull
    @Override
    public POIListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Full width with height taken from content, so each row spans the list.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        POIListItemViewHolder holder = new POIListItemViewHolder(POIListItemView_.build(context));
        holder.getView().setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull POIListItemViewHolder holder, int position) {
        POIDataRO poi = getItem(position);
        // Records whose isValid() returns false are not bound.
        if (poi.isValid()) {
            holder.getView().bind(poi, onItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    public POIDataRO getItem(int position) {
        return pois.get(position);
    }

    /**
     * The list is cleared first, so a null argument leaves the adapter empty; notifyDataSetChanged
     * then redraws every row.
     */
    public void updatePOIs(List<POIDataRO> pois) {
        this.pois.clear();
        if (pois != null) {
            this.pois.addAll(pois);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
