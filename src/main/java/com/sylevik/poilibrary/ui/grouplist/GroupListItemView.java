/*
 * One row of the group list. bind stores the group and click listener, shows the name, and marks
 * the row selected when the group equals the current selection. A click hands the bound group to
 * the listener.
 */
package com.sylevik.poilibrary.ui.grouplist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylevik.poilibrary.model.POIGroupRO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "poi_group_list_item_view")
public class GroupListItemView extends ConstraintLayout implements View.OnClickListener {

    @ViewById(resName = "group_name_text_view")
    protected TextView groupNameTextView;

    private POIGroupRO group;
    private GroupListAdapter.OnItemClickListener onItemClickListener;

    public GroupListItemView(Context context) {
        super(context);
    }

    public void bind(POIGroupRO group, POIGroupRO selectedGroup, GroupListAdapter.OnItemClickListener onItemClickListener) {
        this.group = group;
        this.onItemClickListener = onItemClickListener;
        setOnClickListener(this);
        groupNameTextView.setText(group.getName());
        // Each bind replaces the group and listener, so a recycled row reports the group from its
        // latest bind.
        setSelected(group.equals(selectedGroup));
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && group != null) {
            onItemClickListener.onGroupItemClick(group);
        }
    }

}
