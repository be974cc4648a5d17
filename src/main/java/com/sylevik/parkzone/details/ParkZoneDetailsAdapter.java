/*
 * Shows a list with one header row followed by one detail row per item, where row 0 is always the
 * header and row n shows item n-1. getItemViewType picks a detail layout by checking which of the
 * item's operation time, actual operation time or tariff is set. onCreateViewHolder builds the
 * matching view, keeps the latest holder of each kind and wires the header's three buttons to the
 * shared click listener. The compatibility flag and the click listener are read only when the
 * header is built, so both must be set before the list first lays out its header. Callers fill
 * rows through updateItems or addItem and edit the header in place through getHeader.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.ArrayList;
import java.util.List;

@EBean
public class ParkZoneDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on them; 0 is
     * the header and 1 to 3 are the detail row kinds.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_OPERATION_TIME = 1;
    private static final int TYPE_OPERATION_ACTUAL_TIME = 2;
    private static final int TYPE_TARIFF = 3;

    /**
     * Injected context used to build every row view.
     */
    @RootContext
    protected Context context;

    /**
     * Latest holder created for each kind. Only the header holder is exposed, and the fragment
     * reaches into its view to change button text and visibility.
     */
    private HeaderViewHolder headerViewHolder;
    private ParkZoneOperationTimeViewHolder operationTimeViewHolder;
    private ParkZoneOperationActualTimeViewHolder operationActualTimeViewHolder;
    private ParkZoneTariffViewHolder tariffViewHolder;

    /**
     * Shared by the header's prepare, start and renewal buttons, which are told apart by view id.
     * It is attached only when the header holder is created.
     */
    private View.OnClickListener onClickListener;

    /**
     * Header data is kept in one object for the adapter's lifetime; callers edit it through
     * getHeader and then call notifyDataSetChanged.
     */
    private ParkZoneHeader header = new ParkZoneHeader();
    private List<ParkZoneDetailsItem> items = new ArrayList<>();

    /**
     * Chooses the compatible header view. It takes effect only for header holders created after it
     * is set.
     */
    private boolean compatibility = false;

    public void setCompatibility(boolean compatibility) {
        this.compatibility = compatibility;
    }

    /**
     * Null until the list has created the header row.
     */
    public HeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // Three items give four rows; an empty list still shows the header.
        return items.size() + 1; // plus one for the header
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row fills the parent's width and takes its height from its content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case TYPE_HEADER:
                if (compatibility) {
                    headerViewHolder = new HeaderViewHolder(CompatParkZoneDetailsHeaderView_.build(context));
                } else {
                    headerViewHolder = new HeaderViewHolder(ParkZoneDetailsHeaderView_.build(context));
                }
                headerViewHolder.getView().setLayoutParams(layoutParams);
                // All three buttons share one listener, so any listener set later does not reach
                // an existing header.
                headerViewHolder.getView().getPrepareButton().setOnClickListener(onClickListener);
                headerViewHolder.getView().getStartButton().setOnClickListener(onClickListener);
                headerViewHolder.getView().getRenewalButton().setOnClickListener(onClickListener);
                return headerViewHolder;
            case TYPE_OPERATION_TIME:
                operationTimeViewHolder = new ParkZoneOperationTimeViewHolder(ParkZoneOperationTimeView_.build(context));
                operationTimeViewHolder.getView().setLayoutParams(layoutParams);
                return operationTimeViewHolder;
            case TYPE_OPERATION_ACTUAL_TIME:
                operationActualTimeViewHolder = new ParkZoneOperationActualTimeViewHolder(ParkZoneOperationActualTimeView_.build(context));
                operationActualTimeViewHolder.getView().setLayoutParams(layoutParams);
                return operationActualTimeViewHolder;
            case TYPE_TARIFF:
                tariffViewHolder = new ParkZoneTariffViewHolder(ParkZoneTariffView_.build(context));
                tariffViewHolder.getView().setLayoutParams(layoutParams);
                return tariffViewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on holder class. Detail rows are offset by one for the header, so position 2
        // binds items.get(1).
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).getView().bind(header);
        } else if (holder instanceof ParkZoneOperationTimeViewHolder) {
            ((ParkZoneOperationTimeViewHolder) holder).getView().bind(items.get(position - 1));
        } else if (holder instanceof ParkZoneOperationActualTimeViewHolder) {
            ((ParkZoneOperationActualTimeViewHolder) holder).getView().bind(items.get(position - 1));
        } else if (holder instanceof ParkZoneTariffViewHolder) {
            ((ParkZoneTariffViewHolder) holder).getView().bind(items.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else { //position != 0
            ParkZoneDetailsItem item = items.get(position - 1);
            // Checks run in this order, so an item with both an operation time and a tariff shows
            // as an operation-time row.
            if (item.getOperationTime() != null) {
                return TYPE_OPERATION_TIME;
            } else if (item.getOperationActualTime() != null) {
                return TYPE_OPERATION_ACTUAL_TIME;
            } else if (item.getParkZoneTariff() != null) {
                return TYPE_TARIFF;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the live header object; edits show after the next notify.
     */
    public ParkZoneHeader getHeader() {
        return header;
    }

    /**
     * Replaces the adapter's own list contents with the caller's entries, so later structural
     * changes to the caller's list do not affect the rows. It then refreshes every row.
     */
    public void updateItems(List<ParkZoneDetailsItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one row and refreshes the whole list rather than only the new position.
     */
    public void addItem(ParkZoneDetailsItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself; changes made through it appear only after a notify.
     */
    public List<ParkZoneDetailsItem> getItems() {
        return items;
    }

}
