/*
 * Feeds a RecyclerView with POI groups, always preceded by a synthetic "all" entry with id -1
 * whose name comes from a string resource. updateGroups and updateSelectedGroup both redraw every
 * row. Each bound row gets its group, the current selection and the shared click listener, so rows
 * work out their own highlight and report clicks outward.
 */
package com.sylevik.poilibrary.ui.grouplist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.model.POIGroupRO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@EBean
public class GroupListAdapter extends RecyclerView.Adapter<GroupListItemViewHolder> {

    @RootContext
    protected Context context;

    private List<POIGroupRO> groups = new CopyOnWriteArrayList<>();
    private POIGroupRO selectedGroup;
    private OnItemClickListener onItemClickListener;

    @Override
    public GroupListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        GroupListItemViewHolder viewHolder = new GroupListItemViewHolder(GroupListItemView_.build(context));
        viewHolder.getView().setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GroupListItemViewHolder holder, int position) {
        POIGroupRO group = getItem(position);
        // A row whose group fails isValid is not bound, so its holder keeps whatever it showed
        // before.
        if (group.isValid()) {
            holder.getView().bind(group, selectedGroup, onItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public POIGroupRO getItem(int position) {
        return groups.get(position);
    }

    public void updateGroups(List<POIGroupRO> groups) {
        this.groups.clear();
        // Index 0 always holds the "all" entry, so positions shift by one: with three groups
        // passed in, getItemCount is 4 and position 1 holds the first of them. Null input leaves
        // only the "all" entry.
        this.groups.add(0, createAllGroupItem());
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void updateSelectedGroup(POIGroupRO group) {
        // Null means the "all" entry is selected, represented by a new instance with id -1. Rows
        // decide their highlight with equals.
        selectedGroup = group != null ? group : createAllGroupItem();
        notifyDataSetChanged();
    }

    private POIGroupRO createAllGroupItem() {
        POIGroupRO group = new POIGroupRO();
        group.setId(-1);
        group.setName(context.getString(R.string.poi_allgroup));
        return group;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onGroupItemClick(POIGroupRO group);
    }
}
