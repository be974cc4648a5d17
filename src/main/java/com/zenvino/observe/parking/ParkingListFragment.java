/*
 * Shows parking records in a paged list with two tabs: running, and finished (cancelled or
 * closed). A bottom-sheet filter narrows the list by licence plate and by a start-date range, and
 * each row offers a stop action after a confirmation. Every full reload goes through
 * fetchParkingItems, which clears the adapter, increments queryGeneration and requests the first
 * page. The endless scroll listener requests later pages from the current item count with the same
 * filters. Each response listener captures the generation when it is created and drops its result
 * once a newer reload has started or the fragment is no longer attached. The selected tab and the
 * sheet state are saved across recreation, and the filter values are cleared on each tab
 * selection.
 */
package com.zenvino.observe.parking;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.sylevik.parkzone.ParkZoneRequestListener;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingStatus;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.ParkingStopRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request.QueryParkingRequest;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStopResponse;
import com.zenvino.observe.AbstractMainActivity;
import com.zenvino.observe.R;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.util.EndlessRecyclerViewScrollListener;
import com.zenvino.observe.util.ParkZoneAccessApi;
import com.zenvino.observe.util.PermissionHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.DataBound;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@DataBound
@EFragment(R.layout.parking_list_fragment)
public class ParkingListFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, ParkingFilterFragment.ParkingFilterFragmentDelegate{
    private static final String TAG = ParkingListFragment.class.getSimpleName();

    /**
     * Position of the running tab. Any other position queries cancelled and closed entries.
     */
    private static final int TAB_RUNNING = 0;
    /**
     * Page size used for the first page and for every later page.
     */
    private static final int ENDLESS_SCROLL_LIMIT = 8;
    /**
     * The stop error code that gets its own message. Any other code shows the generic failure
     * text.
     */
    private final String ERROR_INVALID_TRANSACTION_STATE = "ERROR_CANNOT_STOP_DAILY_TICKET";

    @ViewById
    protected ConstraintLayout constraintLayout;

    @ViewById
    protected RecyclerView containerRecyclerView;

    @ViewById(R.id.switcher)
    protected ViewSwitcher viewSwitcher;

    @ViewById
    protected ImageView brackets;

    @ViewById
    protected TabLayout tabLayout;

    @AnimationRes
    protected Animation shake;

    @Bean
    protected ParkingItemAdapter itemAdapter;

    @Bean
    protected ParkZoneAccessApi parkZoneAccessApi;

    @Bean
    protected PermissionHelper permissionHelper;

    /**
     * Behaviour of a sheet that lives in the activity layout, not in this fragment's view.
     */
    private BottomSheetBehavior<View> parkingFilterBottomSheetBehavior;

    @InstanceState
    protected int selectedTab = TAB_RUNNING;

    /**
     * Mirrors the last state the sheet reported, so onAfterViews can apply it again after
     * recreation.
     */
    @InstanceState
    protected int parkingFilterBottomSheetState = BottomSheetBehavior.STATE_HIDDEN;

    /**
     * Created once per fragment instance and reused when the view is recreated.
     */
    private ParkingFilterFragment parkingFilterFragment;

    /**
     * Filter values set by onFilter and reset to null on each tab selection.
     */
    private String licencePlateFilter;

    private Date dateFrom;

    private Date dateTo;

    /**
     * Incremented on every full reload. Response listeners compare their captured copy against it.
     */
    private int queryGeneration;

    private View.OnClickListener refreshItemOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            fetchParkingItems(null);
        }
    };

    private ParkZoneRequestListener<ParkingStopResponse> parkingStopListener = new ParkZoneRequestListener<ParkingStopResponse>() {
        @Override
        public void onSuccess(ParkingStopResponse parkingStopResponse) {
            // A stop result can arrive after the view is gone. Then constraintLayout is null and
            // no snackbar can be anchored.
            if (!isAliveFragment() || getView() == null) {
                return;
            }
            Snackbar.make(constraintLayout, R.string.parking_stop_success, Snackbar.LENGTH_LONG).show();
            // Reloads so that the stopped entry is shown under its new status.
            fetchParkingItems(null);
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            if (!isAliveFragment() || getView() == null) {
                return;
            }
            // Calling equals on the constant sends a null errorCode to the generic message.
            if (ERROR_INVALID_TRANSACTION_STATE.equals(errorCode)) {
                Snackbar.make(constraintLayout, getString(R.string.parking_stop_invalid_state), Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(constraintLayout, getString(R.string.parking_stop_failure), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    private BottomSheetBehavior.BottomSheetCallback parkingFilterBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Stored so the state is saved with the instance and applied again when the view is
            // rebuilt.
            parkingFilterBottomSheetState = newState;

            if (parkingFilterFragment != null) {
                parkingFilterFragment.onBottomSheetStateChanged(newState);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };


    @AfterViews
    protected void onAfterViews() {
        Context context = getContext();
        // Without a context the fragment is not attached, so the whole setup is skipped.
        if (context == null) {
            return;
        }

        itemAdapter.setListener(this);
        // The permission is checked once per view creation and handed to the adapter for every
        // bind.
        itemAdapter.setStopPermission(permissionHelper.hasUserFunction(Function.PARKING_MANAGEMENT));
        Locale locale = Locale.getDefault();
        itemAdapter.setLocale(locale);
        containerRecyclerView.setAdapter(itemAdapter);
        containerRecyclerView.setHasFixedSize(true);
        containerRecyclerView.setNestedScrollingEnabled(false);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        containerRecyclerView.setLayoutManager(linearLayoutManager);
        viewSwitcher.setInAnimation(context, R.anim.enter_from_right);
        viewSwitcher.setOutAnimation(context, R.anim.exit_to_left);

        // Each later page starts at the number of items already loaded. With 8 rows the request
        // asks for items from offset 8, count 8. Its listener captures the current generation
        // without incrementing it, so a page that was requested before a reload is dropped.
        containerRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.d(TAG,"Page: " + page + " | total items count: " + totalItemsCount);
                // The progress bar is shown directly. The response hides it through
                // showProgressForTabChange(false), which also re-enables the tabs.
                getMyActivity().showProgressBar(true);
                QueryParkingRequest.FilterParkingDto filterDto = buildFilters();
                QueryParkingRequest request = QueryParkingRequest.builder()
                        .limitFirst(totalItemsCount)
                        .limitCount(ENDLESS_SCROLL_LIMIT)
                        .filterParkingDto(filterDto)
                        .build();
                parkZoneAccessApi.query(null, request,createParkingListener(null));

            }
        });

        tabLayout.addOnTabSelectedListener(this);
        // Restores the saved tab. When that changes the selection, the listener added just above
        // runs onTabSelected and reloads.
        tabLayout.selectTab(tabLayout.getTabAt(selectedTab));

        // The sheet is looked up in the activity's view tree through getActivity().
        parkingFilterBottomSheetBehavior = BottomSheetBehavior.from(getActivity().findViewById(R.id.parking_filter_bottom_sheet));
        parkingFilterBottomSheetBehavior.addBottomSheetCallback(parkingFilterBottomSheetCallback);
        // Applies the saved state, which is hidden on first creation.
        parkingFilterBottomSheetBehavior.setState(parkingFilterBottomSheetState);

        // On view recreation the existing filter fragment is kept, and only the new sheet
        // behaviour is handed to it.
        if (parkingFilterFragment == null) {
            parkingFilterFragment = ParkingFilterFragment_.builder().build();
            parkingFilterFragment.setDelegate(this);
            getFragmentManager().beginTransaction().replace(R.id.parking_filter_bottom_sheet, parkingFilterFragment).commit();
        }
        parkingFilterFragment.setBottomSheetBehavior(parkingFilterBottomSheetBehavior);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar title is set here and restored to the app name in onDetach.
        getMyActivity().getTopToolbar().setTitle(R.string.parking_list);
    }

    @Override
    public void onDetach() {
        getMyActivity().getTopToolbar().setTitle(R.string.app_name);
        super.onDetach();
    }

    /**
     * The statuses come from the selected tab, so selectedTab 1 yields CANCELLED and CLOSED.
     * Results are ordered by parking start, newest first.
     */
    private QueryParkingRequest.FilterParkingDto buildFilters() {
        return QueryParkingRequest.FilterParkingDto.builder()
                .statuses(Arrays.asList(filterByTabSelection()))
                .parkingStartMin(dateFrom)
                .parkingStartMax(dateTo)
                .licensePlate(licencePlateFilter)
                .orderBy("parkingstart")
                .orderDirection("DESCENDING")
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Click(R.id.not_found)
    protected void onNotFoundTextViewClick() {
        brackets.startAnimation(shake);
        fetchParkingItems(null);
    }

    /**
     * The order matters. The adapter is cleared and the generation incremented before the listener
     * is created, so the new listener captures the new value and older pending responses no longer
     * match. For example, a request sent at generation 3 is dropped once this call has moved the
     * counter to 4.
     */
    private void fetchParkingItems(@Nullable TabLayout.Tab tab) {
        showProgressForTabChange(true);
        itemAdapter.clear();
        queryGeneration++;
        QueryParkingRequest.FilterParkingDto filterDto = buildFilters();
        QueryParkingRequest request = QueryParkingRequest.builder()
                .limitFirst(0)
                .limitCount( ENDLESS_SCROLL_LIMIT)
                .filterParkingDto(filterDto)
                .build();
        parkZoneAccessApi.query(null, request,createParkingListener(tab));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so coming back to the screen refreshes the list from the first
        // page.
        fetchParkingItems(null);
    }

    private ParkZoneRequestListener<List<ParkingDto>> createParkingListener(@Nullable TabLayout.Tab tab) {
        // Captured now and compared when the response arrives.
        final int generation = queryGeneration;
        return new ParkZoneRequestListener<List<ParkingDto>>() {
            @Override
            public void onSuccess(List<ParkingDto> parkingDtos) {
                // Responses can arrive after the fragment has left its activity. Touching views or
                // the activity then is skipped, as are responses for a list that has been cleared since.
                if( !isAliveFragment() || generation != queryGeneration ) {
                    return;
                }

                Log.d(TAG,"Registration list fetched successfully..");
                // Progress is hidden and the tabs re-enabled before the adapter check, so an early
                // return leaves no spinner behind.
                showProgressForTabChange(false);
                if (itemAdapter == null) {
                    Log.w(TAG,"Cannot set value on a null object reference..");
                    return;
                }

                // An empty or null page adds nothing. The check below then decides whether the
                // empty layout is shown.
                if (parkingDtos == null || parkingDtos.isEmpty()) {
                    Log.d(TAG,"Empty registration list..");
                } else {
                    itemAdapter.addItems(parkingDtos);
                }

                // showNext runs only when the current child does not match the list state, so
                // repeated responses do not flip the switcher back.
                if (itemAdapter.getItemCount() > 0) {
                    if (R.id.empty_layout == viewSwitcher.getCurrentView().getId()) {
                        viewSwitcher.showNext();
                    }
                } else {
                    if (R.id.empty_layout != viewSwitcher.getCurrentView().getId()) {
                        viewSwitcher.showNext();
                    }
                }

            }

            @Override
            public void onFailure(String error, String message) {
                if( !isAliveFragment() || generation != queryGeneration ) {
                    return;
                }
                // On failure the cleared list and the switcher stay as they were.
                showProgressForTabChange(false);
                Log.w(TAG,"Cannot fetch registrations..");
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Stays null when onAfterViews returned early without a context.
        if (parkingFilterBottomSheetBehavior != null) {
            // The sheet belongs to the activity and outlives this view, so its callback is
            // detached here.
            parkingFilterBottomSheetBehavior.removeBottomSheetCallback(parkingFilterBottomSheetCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (parkingFilterFragment != null) {
            // Resets the filter sheet's inputs, and the local filter values below are cleared to
            // match.
            parkingFilterFragment.onClickResetButton();
        }

        licencePlateFilter = null;
        dateFrom = null;
        dateTo = null;
        // Stored before fetching, because buildFilters reads selectedTab to pick the statuses.
        selectedTab = tab.getPosition();
        fetchParkingItems(tab);
    }

    private ParkingStatus[] filterByTabSelection() {
        return (selectedTab == TAB_RUNNING) ? new ParkingStatus[]{ParkingStatus.RUNNING} : new ParkingStatus[]{ParkingStatus.CANCELLED, ParkingStatus.CLOSED};
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(View view) {
        // Reacts only to row stop buttons. The row's tag holds its ParkingDto.
        if (view.getId() == R.id.parking_stop) {
            Context context = getContext();
            if (context != null) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.general_attention)
                        .setMessage(R.string.confirm_parking_close)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The tag is read when the user confirms, not when the dialog
                                // opens.
                                ParkingDto parkingDto = (ParkingDto) view.getTag();
                                // The stop time is the moment of confirmation, and the result goes
                                // to parkingStopListener.
                                parkZoneAccessApi.stop(parkingDto.getTransactionId(), new Date(), ParkingStopRequest.StopRequestReason.USER, parkingStopListener);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
    }

    @Override
    public void onFilter(String licencePlate, Date dateFrom, Date dateTo) {
        // These filters stay in force for scroll pages and reloads until the next onFilter call or
        // tab selection.
        this.licencePlateFilter = licencePlate;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        fetchParkingItems(null);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu before inflating, so the entries are not doubled.
        menu.clear();
        inflater.inflate(R.menu.parking_list_menu, menu);

        menu.findItem(R.id.menu_item_registration_list_filter).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                // Any state other than expanded, such as hidden, collapsed or dragging, opens the
                // sheet. A second tap hides it.
                if (parkingFilterBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    parkingFilterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    parkingFilterBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

                return true;
            }
        });
        menu.findItem(R.id.menu_item_registration_list_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                fetchParkingItems(null);
                return true;
            }
        });
    }

    private AbstractMainActivity getMyActivity() {
        // The cast fails if the host activity is not an AbstractMainActivity.
        return (AbstractMainActivity) getActivity();
    }

    @UiThread
    protected void showProgressForTabChange(boolean addProgress) {
        // Once the fragment is detached or its activity is finishing, neither the tabs nor the
        // progress bar are touched.
        if( getActivity() == null || getActivity().isFinishing() || !isAdded() || isDetached() ) {
            return;
        }

        // Tabs cannot be clicked while a query is running, and they are re-enabled when its
        // response is handled.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            tabLayout.getTabAt(i).view.setClickable(!addProgress);

        getMyActivity().showProgressBar(addProgress);
    }

    private boolean isAliveFragment() {
        // The same checks that showProgressForTabChange applies before touching UI.
        if( getActivity() == null || getActivity().isFinishing() || !isAdded() || isDetached() ) {
            return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress bar when paused, because a dropped response would never hide it.
        getMyActivity().showProgressBar(false);
    }

}
