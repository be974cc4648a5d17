/*
 * Shows POI groups as a searchable list inside a bottom sheet. Once the views exist, onAfterViews
 * wires the toolbar, search field and adapter, loads the groups and current selection from the
 * DAO, and registers a callback on the sheet. The sheet's state then decides which header views
 * show. Typing in the search field reloads the filtered list. Clicks go out through the listener
 * the host set, and the host pushes new selections back through updateSelectedGroup.
 */
package com.sylevik.poilibrary.ui.grouplist;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.dao.POIDao;
import com.sylevik.poilibrary.model.POIGroupRO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "poi_group_list_fragment")
public class GroupListFragment extends Fragment implements SearchView.OnQueryTextListener {
    @ViewById(resName = "toolbar")
    protected Toolbar toolbar;
    @ViewById(resName = "search_view")
    protected SearchView searchView;
    @ViewById(resName = "recycler_view")
    protected RecyclerView recyclerView;
    @ViewById(resName = "maximize_indicator_view")
    protected View maximizeIndicatorView;
    @ViewById(resName = "header_layout")
    protected View headerLayout;

    /**
     * This is passed to the adapter only in onAfterViews, so setOnItemClickListener must be called
     * before the view is created. A later call does not reach the adapter.
     */
    private GroupListAdapter.OnItemClickListener onItemClickListener;
    /**
     * The host sets this through setBottomSheetBehavior. When it is null, no callback is
     * registered and header visibility is never adjusted.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @Bean
    protected GroupListAdapter adapter;
    @Bean
    protected POIDao poiDao;

    protected InputMethodManager inputMethodManager;


    @AfterViews
    protected void onAfterViews() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickToolbarNavigation();
            }
        });
        toolbar.setTitle(R.string.poi_group_list_title);

        searchView.setOnQueryTextListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        adapter.updateGroups(poiDao.getPOIGroups(null, true));
        adapter.updateSelectedGroup(poiDao.getSelectedPOIGroup());
        adapter.setOnItemClickListener(onItemClickListener);
        // The current state is applied at once, because the callback only reports later changes.
        // The callback added here is removed in onDestroyView, which keeps one registration per
        // view.
        if (bottomSheetBehavior != null) {
            adjustUIByBottomSheetState(bottomSheetBehavior.getState());
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // The callback can still fire after the fragment is detached or its view is destroyed,
            // so UI work is skipped then.
            if (isDetached() || getView() == null) {
                return;
            }
            // Any state other than expanded hides the keyboard and takes focus away from the
            // search field, which is about to be hidden.
            if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                searchView.clearFocus();
            }
            adjustUIByBottomSheetState(newState);
        }

        @Override
        public void onSlide(View view, float v) {
        }
    };

    private void adjustUIByBottomSheetState(int state) {
        // Dragging updates are ignored, so the header keeps its last settled layout until the
        // sheet stops moving.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            return;
        }
        // Expanded shows the toolbar and search field and hides the indicator and header. Any
        // other settled state does the reverse, with the toolbar set INVISIBLE rather than GONE so
        // it keeps its space.
        toolbar.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.INVISIBLE);
        searchView.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
        maximizeIndicatorView.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE);
        headerLayout.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE);
    }

    private void onClickToolbarNavigation() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void setBottomSheetBehavior(BottomSheetBehavior behavior) {
        bottomSheetBehavior = behavior;
    }

    public void setOnItemClickListener(GroupListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onQueryTextSubmit(String key) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String key) {
        // Every text change reloads the list for that key, with the "all" entry put back on top.
        // Returning false leaves SearchView's default handling in place.
        adapter.updateGroups(poiDao.getPOIGroups(key, true));
        return false;
    }

    public void updateSelectedGroup(POIGroupRO group) {
        // Ignored once detached. Otherwise the highlight moves and the search text is reset to
        // empty without submitting.
        if (isDetached()) {
            return;
        }
        adapter.updateSelectedGroup(group);
        searchView.setQuery("", false);
    }
}
