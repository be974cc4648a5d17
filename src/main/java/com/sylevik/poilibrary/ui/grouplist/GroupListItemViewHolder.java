/*
 * Holds the row view with its concrete type, so the adapter can call bind without casting
 * itemView.
 */
package com.sylevik.poilibrary.ui.grouplist;

import androidx.recyclerview.widget.RecyclerView;

public class GroupListItemViewHolder extends RecyclerView.ViewHolder {
    private GroupListItemView view;

    public GroupListItemViewHolder(GroupListItemView view) {
        super(view);
        this.view = view;
    }

    public GroupListItemView getView() {
        return view;
    }
}
