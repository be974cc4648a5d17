/*
 * Shows the POIs of the selected group inside a bottom sheet and filters them as the user types in
 * the search field. Once the view fields are filled in, onAfterViews wires the toolbar, search
 * field and list, loads the unfiltered records and starts following the bottom sheet. Each sheet
 * state change then switches which header parts are shown. The bottom sheet and the item listener
 * are read only in onAfterViews, so both must be set before the view is created.
 */
package com.sylevik.poilibrary.ui.poilist;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylevik.poilibrary.R;
import com.sylevik.poilibrary.dao.POIDao;

public class POIListFragment extends Fragment implements SearchView.OnQueryTextListener {

    private static final String LOG_TAG = "POIListFragment";

    protected POIDao poiDao;

    protected Toolbar toolbar;

    protected View maximizeIndicatorView;

    protected View headerLayout;

    protected SearchView searchView;

    protected RecyclerView recyclerView;

    protected POIListAdapter adapter;

    protected InputMethodManager inputMethodManager;

    private BottomSheetBehavior bottomSheetBehavior;

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // State changes that arrive after the fragment is detached or its view is destroyed are ignored.
            if (isDetached() || getView() == null) {
                return;
            }
            // Outside the expanded state the search field is hidden, so the keyboard is dismissed
            // and focus cleared before the layout changes.
            if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                searchView.clearFocus();
            }
            adjustUIByBottomSheetState(newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private POIListAdapter.OnItemClickListener onItemClickListener;

    /**
     * Runs once the view fields are assigned; every view reference used here must already be
     * non-null.
     */
    protected void onAfterViews() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickToolbarNavigation();
            }
        });
        toolbar.setTitle(R.string.poi_list_title);

        searchView.setOnQueryTextListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // A null query loads the selected group unfiltered.
        adapter.updatePOIs(poiDao.getPOIs(poiDao.getSelectedPOIGroup(), null));
        adapter.setOnItemClickListener(onItemClickListener);

        // Syncs the header to the sheet's current state before listening, because the callback
        // fires only on later changes.
        if (bottomSheetBehavior != null) {
            adjustUIByBottomSheetState(bottomSheetBehavior.getState());
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so a sheet that outlives this view no longer calls into it.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        }
    }

    private void adjustUIByBottomSheetState(int state) {
        // While dragging, the layout from the last settled state is kept.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            return;
        }
        // Expanded shows the toolbar and search field and hides the indicator and header; any
        // other state reverses this, with the toolbar INVISIBLE so it keeps its space while the
        // search field is GONE.
        toolbar.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.INVISIBLE);
        searchView.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
        maximizeIndicatorView.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE);
        headerLayout.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE);
    }

    /**
     * The navigation button hides the whole sheet.
     */
    private void onClickToolbarNavigation() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    /**
     * Reaches the adapter only if called before onAfterViews runs.
     */
    public void setOnItemClickListener(POIListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView perform its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change reloads the selected group from the DAO, filtered by the new text.
        adapter.updatePOIs(poiDao.getPOIs(poiDao.getSelectedPOIGroup(), newText));
        return false;
    }
}
