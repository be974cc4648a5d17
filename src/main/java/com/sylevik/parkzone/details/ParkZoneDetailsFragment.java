/*
 * Bottom sheet that shows a parking zone's details and runs a two-step parking start.
 * updateParkZone stores the zone and vehicles, fills the adapter's header and builds the rows in
 * refreshUI. Header buttons route to onClick. Prepare asks the request delegate for a quote, shows
 * the start details and keeps the response. Start sends that response's transaction id, plus an
 * optional renewal end picked through the host's date picker. The host must call setDelegate,
 * setRequestDelegate and setBottomSheetBehavior, and the header row must already exist before
 * refreshUI or a button click touches its view.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sylevik.parkzone.ParkZoneRequestDelegate;
import com.sylevik.parkzone.ParkZoneRequestListener;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.dto.VehicleDto;
import com.sylevik.parkzone.model.OperationActualTimeRO;
import com.sylevik.parkzone.model.OperationTimeRO;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.model.ParkZoneTariffRO;
import com.sylevik.vehiclefee.entity.enums.VehicleType;
import com.sylevik.parkzone.utility.ParkZoneHelper;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingStatus;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartPrepareResponse;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response.ParkingStartResponse;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@EFragment
public class ParkZoneDetailsFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = ParkZoneDetailsFragment.class.getSimpleName();

    private static final long REFRESH_RATE = 1000L;
    private static final int REFRESH_VIEW = 1;

    /**
     * Error codes compared case-insensitively against a failure response in responseErrorMessage.
     * Any other value shows the generic failure text.
     */
    public static final String ERROR_NO_OBSERVATION = "error_no_observation";
    public static final String ERROR_INVALID_VEHICLE = "invalid_vehicle";
    public static final String ERROR_DEVICE_IN_DIFFERENT_COMPANY = "error_device_in_different_company";
    public static final String ERROR_INVALID_CONTRACT_FOR_PARKING = "error_invalid_contract_for_parking";
    public static final String ERROR_VEHICLE_IN_PARKING = "error_vehicle_in_parking";
    public static final String ERROR_NOT_ENOUGH_BALANCE = "error_not_enough_balance";
    public static final String ERROR_VEHICLE_ALREADY_PARKING_IN_SAME_ZONE = "error_vehicle_already_parking_in_same_zone";
    public static final String ERROR_NMFZRT_LOCATION_OUT_OF_SERVICE = "error_nmfzrt_location_out_of_service";

    /**
     * Host callbacks. The progress dialog is turned on before each request and off in every
     * callback, and the date picker supplies the renewal end.
     */
    private ParkZoneDetailsDelegate delegate;
    public interface ParkZoneDetailsDelegate {
        void toggleProgressDialog(boolean visibility);

        void showDateTimePicker(Date minimum, ParkZoneRequestListener<Date> listener);
    }

    /**
     * Performs the prepare and start requests and reports back through a ParkZoneRequestListener.
     */
    private ParkZoneRequestDelegate requestDelegate;

    @Bean
    protected ParkZoneDetailsAdapter adapter;

    @Bean
    protected ParkZoneHelper parkZoneHelper;

    @ViewById
    protected ViewGroup viewGroup;

    @ViewById
    protected ContentLoadingProgressBar progressBar;

    @ViewById
    protected RecyclerView recyclerView;

    @ViewById
    protected TextView titleTextView;

    @ViewById
    protected AppBarLayout appBarLayout;

    @FragmentArg
    protected boolean showProgressBar;

    /**
     * Passed to the adapter in afterInject to choose the header view.
     */
    @FragmentArg
    protected boolean compatibilityMode;

    /**
     * Locale given to every row item and used to format cost amounts.
     */
    @FragmentArg
    protected Locale locale;

    @FragmentArg
    protected String initJsonAsset;

    private BottomSheetBehavior bottomSheetBehavior;

    private ParkZoneRO parkZone;
    private List<VehicleDto> vehicleDtoList;
    protected VehicleDto selectedVehicle;
    /**
     * Last state passed to onBottomSheetStateChanged; it is recorded even while the views are not
     * ready.
     */
    protected int bottomSheetState;

    /**
     * Set only after a successful prepare has filled the start details, and cleared by
     * updateParkZone; the start button does nothing while it is null.
     */
    protected ParkingStartPrepareResponse lastResponse; // store here for start or renewal
    /**
     * Renewal end chosen in the date picker. Null means no renewal; updateParkZone clears it.
     */
    private Date renewalEnd = null;

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    public void setDelegate(ParkZoneDetailsDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRequestDelegate(ParkZoneRequestDelegate requestDelegate) {
        this.requestDelegate = requestDelegate;
    }

    /**
     * Runs after beans and arguments are injected, so the compatibility flag reaches the adapter
     * before any header is built.
     */
    @AfterInject
    protected void afterInject() {
        adapter.setCompatibility(compatibilityMode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The click listener is wired into the header only when the header is created, so it has to be
     * set on the adapter before that happens.
     */
    @AfterViews
    protected void onAfterViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each new zone discards any earlier prepare result and renewal choice, so a start cannot
     * reuse a quote from another zone. The header is filled before the rows are rebuilt.
     */
    public void updateParkZone(ParkZoneRO zone, List<VehicleDto> vehicleDtoList, VehicleDto selectedVehicle) {
        this.parkZone = zone;
        this.vehicleDtoList = vehicleDtoList;
        this.selectedVehicle = selectedVehicle;
        this.renewalEnd = null;
        lastResponse = null;
        if (selectedVehicle == null) {
            // When the caller gives no vehicle, one is chosen from the zone and the vehicle list.
            this.selectedVehicle = ParkZoneUtil.selectVehicleByPosition(zone, vehicleDtoList);
        }
        updateHeader();
        refreshUI();
    }

    /**
     * Puts the header back into its pre-prepare layout and rebuilds every detail row. Any
     * exception, such as the header not existing yet, is logged and leaves the rows as they were.
     */
    public void refreshUI() {

        try {
            titleTextView.setText(parkZone.getParkZoneName());
            adapter.getHeaderViewHolder().getView().getNextButtonLayout().setVisibility(View.VISIBLE);
            adapter.getHeaderViewHolder().getView().getAssetSpinnerLayout().setVisibility(View.VISIBLE);
            adapter.getHeaderViewHolder().getView().getParkingStartLayout().setVisibility(View.GONE);
            // Matches the renewal state that updateParkZone has just cleared.
            adapter.getHeaderViewHolder().getView().getRenewalButton().setText(R.string.no_renewal);

            adapter.getHeaderViewHolder().getView().getParkingIsCurrentlyFreeTextView().setVisibility(isFreeParking() ? View.VISIBLE : View.GONE);

            List<ParkZoneDetailsItem> items = new ArrayList<>();

            // A free zone shows only the header with the free-parking notice; its tariffs are not
            // listed.
            if(isFreeParking()) {
                adapter.updateItems(items);
                return;
            }

            // Null lists count as empty. Rows come in this order: operation times, then actual
            // times, then tariffs.
            for(OperationTimeRO operationTime : parkZone.getOperationTime() != null ? parkZone.getOperationTime() : new ArrayList<OperationTimeRO>()) {
                ParkZoneDetailsItem item = new ParkZoneDetailsItem();
                item.setParkZone(parkZone);
                item.setOperationTime(operationTime);
                item.setLocale(locale);
                items.add(item);
            }

            for(OperationActualTimeRO operationActualTime : parkZone.getOperationActualTime() != null ? parkZone.getOperationActualTime() : new ArrayList<OperationActualTimeRO>()) {
                // TRAIL entries are skipped here and among tariffs; operation times are not
                // filtered.
                if(operationActualTime.getVehicleType().equals(VehicleType.TRAIL)) {
                    continue;
                }
                ParkZoneDetailsItem item = new ParkZoneDetailsItem();
                item.setParkZone(parkZone);
                item.setOperationActualTime(operationActualTime);
                item.setLocale(locale);
                items.add(item);
            }

            for(ParkZoneTariffRO parkZoneTariff : parkZone.getParkZoneTariffDtoList()) {
                if(parkZoneTariff.getVehicleType().equals(VehicleType.TRAIL)) {
                    continue;
                }
                ParkZoneDetailsItem item = new ParkZoneDetailsItem();
                item.setParkZone(parkZone);
                item.setParkZoneTariff(parkZoneTariff);
                item.setLocale(locale);
                items.add(item);
            }
            adapter.updateItems(items);
        } catch (Throwable e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Free when both time lists are null or empty; tariffs do not count. For example, a null
     * operation time list and an empty actual time list give sum 0, so the zone is free.
     */
    private boolean isFreeParking() {
        int sum = ((parkZone.getOperationTime() != null ? parkZone.getOperationTime().size() : 0) +
                  (parkZone.getOperationActualTime() != null ? parkZone.getOperationActualTime().size() : 0));
        return sum == 0;
    }

    /**
     * Joins the zone codes with ", ", so codes A and B become "A, B". It edits the shared header
     * object in place and notifies the adapter so the header rebinds.
     */
    private void updateHeader() {
        ParkZoneHeader header = adapter.getHeader();

        StringBuilder builder = new StringBuilder();
        for(String zoneCode : parkZone.getZoneCodes()) {
            if(builder.length() > 0) builder.append(", ");
            builder.append(zoneCode);
        }

        header.setParkZoneCode(builder.toString());
        header.setParkZoneName(parkZone.getParkZoneName());
        header.setVehicleList(vehicleDtoList);
        header.setSelectedVehicle(selectedVehicle);

        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the sheet; does nothing if no behavior was set.
     */
    @Click
    protected void onClickCloseButton() {
        if (bottomSheetBehavior != null)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void onBottomSheetStateChanged(int newState) {
        bottomSheetState = newState;
        // Updates the views only while the fragment is attached and its views and adapter exist.
        // The app bar shows only when the sheet is fully expanded.
        if (isAliveFragment() && appBarLayout != null && adapter != null) {
                appBarLayout.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
                adapter.getHeader().setBottomSheetState(newState);
                adapter.notifyDataSetChanged();
        }
    }

    private boolean isAliveFragment() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }

    /**
     * Dispatches on the id of the clicked header button: prepare, start or renewal.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.prepare_button) {

            final AbstractParkZoneDetailsHeaderView headerView = adapter.getHeaderViewHolder().getView();
            // The spinner's current choice replaces any earlier selected vehicle, and getVehicleId
            // reads it.
            selectedVehicle = (VehicleDto) headerView.getAssetSpinner().getSelectedItem();
            final Long vehicleId = getVehicleId();

            delegate.toggleProgressDialog(true);

            // Sent as the requested start time of the prepare call.
            final Date now = new Date();

            final ParkZoneRequestListener<ParkingStartPrepareResponse> listener = new ParkZoneRequestListener<ParkingStartPrepareResponse>() {

                @Override
                public void onSuccess(final ParkingStartPrepareResponse result) {
                    ParkZoneDetailsFragment.this.delegate.toggleProgressDialog(false);

                    // Compares the day of month now with the day of the returned start time. A
                    // click on the 5th that gets a start time on the 6th asks for confirmation
                    // first.
                    Calendar calendar = Calendar.getInstance();
                    int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.setTime(result.getStartTime());

                    if (startDay != calendar.get(Calendar.DAY_OF_MONTH)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.parking_start)
                                .setMessage(R.string.parking_free_today_confirm)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        onSuccessPrepare(result);
                                    }
                                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling leaves the form unchanged and lastResponse
                                        // unset, so start stays inactive.
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        onSuccessPrepare(result);
                    }
                }

                // Expands the sheet, swaps the vehicle spinner and next button for the start
                // details, fills them from the response and keeps it for the start button.
                private void onSuccessPrepare(ParkingStartPrepareResponse result) {
                    if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    headerView.getNextButtonLayout().setVisibility(View.GONE);
                    headerView.getAssetSpinnerLayout().setVisibility(View.GONE);
                    headerView.getParkingStartLayout().setVisibility(View.VISIBLE);

                    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                    Calendar calendar = Calendar.getInstance();

                    // start time
                    calendar.setTime(result.getStartTime());
                    headerView.getParkingStartValue().setText(df.format(calendar.getTime()));

                    // end time
                    calendar.add(Calendar.MINUTE, result.getParkingCost().getDurationMinutes() == null ? 0 : result.getParkingCost().getDurationMinutes().intValue());
                    headerView.getParkingEndValue().setText(df.format(calendar.getTime()));

                    // normal cost amount
                    headerView.getParkZoneCostValue().setText(parkZoneHelper.formatAmount(result.getParkingCost().getCost(), result.getParkingCost().getCurrency(), locale));
                    // comfort cost amount
                    headerView.getParkZoneComfortCostValue().setText(parkZoneHelper.formatAmount(result.getParkingCost().getComfortCost(), result.getParkingCost().getCurrency(), locale));
                    // vehicle
                    headerView.getVehicleValue().setText(selectedVehicle.getName().length() > 18 ? selectedVehicle.getName().substring(0, 17) + "\u2026" : selectedVehicle.getName());

                    lastResponse = result;
                }

                // The response argument carries the error code that selects the dialog text;
                // confirming closes the sheet.
                @Override
                public void onFailure(String response, final String message) {
                    Log.d(TAG, "FAILURE, message: " + message);
                    String dialogMessage = responseErrorMessage(response);

                    ParkZoneDetailsFragment.this.delegate.toggleProgressDialog(false);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.parking_start_failure)
                            .setMessage(dialogMessage)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            };
            requestDelegate.prepare(vehicleId, parkZone.getParkZoneId(), now, listener);
        } else if (view.getId() == R.id.start_button ) {
            // Start requires a completed prepare.
            if(lastResponse == null) return;

            delegate.toggleProgressDialog(true);

            final ParkZoneRequestListener<ParkingStartResponse> listener = new ParkZoneRequestListener<ParkingStartResponse>() {

                @Override
                public void onSuccess(ParkingStartResponse result) {
                    ParkZoneDetailsFragment.this.delegate.toggleProgressDialog(false);

                    // Only a RUNNING status gets the success dialog; other statuses just hide the
                    // progress dialog.
                    if (ParkingStatus.RUNNING.equals(result.getStatus())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.parking_start)
                                .setMessage(R.string.parking_start_success)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

                @Override
                public void onFailure(String response, final String message) {
                    ParkZoneDetailsFragment.this.delegate.toggleProgressDialog(false);
                    Log.d(TAG, "FAILURE, message: " + message);

                    String dialogMessage = responseErrorMessage(response);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.parking_start)
                            .setMessage(dialogMessage)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            };

            // One day is added to the picked renewal end: a picked time T is sent as T plus
            // 86,400,000 ms. Null sends no renewal.
            Date renewalFinal = null;
            if(renewalEnd != null) {
                renewalFinal = new Date(renewalEnd.getTime() + TimeUnit.DAYS.toMillis(1));
            }
            // Uses the transaction id from the prepare response and the current time as the start.
            requestDelegate.start(getVehicleId(), lastResponse.getTransactionId(), new Date(), renewalFinal, listener);
        } else if(view.getId() == R.id.renewal_button) {
            // The current renewal end is passed as the picker's minimum, which is null on the
            // first pick. A failed pick keeps the earlier choice.
            delegate.showDateTimePicker(renewalEnd,
                new ParkZoneRequestListener<Date>() {

                    @Override
                    public void onSuccess(Date result) {
                        renewalEnd = result;
                        updateRenewalText();
                    }

                    @Override
                    public void onFailure(String response, String message) {}
            });
        }
    }

    /**
     * A null or unknown code falls through every case to the generic failure text, because
     * equalsIgnoreCase on a constant returns false for null.
     */
    private String responseErrorMessage(String response) {
        String dialogMessage =  getString(R.string.parking_start_failure);
        if (ERROR_INVALID_VEHICLE.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.fix_vehicle_on_web);
        } else if (ERROR_DEVICE_IN_DIFFERENT_COMPANY.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.vehicle_in_different_copmany);
        } else if (ERROR_INVALID_CONTRACT_FOR_PARKING.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.vehicle_no_contract_parking);
        } else if (ERROR_NO_OBSERVATION.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.parking_no_observation);
        } else if (ERROR_VEHICLE_ALREADY_PARKING_IN_SAME_ZONE.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.parking_same_zone);
        } else if (ERROR_VEHICLE_IN_PARKING.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.parking_already);
        } else if (ERROR_NOT_ENOUGH_BALANCE.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.parking_not_enough_balance);
        } else if (ERROR_NMFZRT_LOCATION_OUT_OF_SERVICE.equalsIgnoreCase(response)) {
            dialogMessage = getString(R.string.parking_nmfzrt_location_out_of_service);
        }
        return dialogMessage;
    }

    /**
     * The renewal end is shown as a short date in the default locale; with none set the button
     * reads no renewal.
     */
    private void updateRenewalText() {
        String text = getString(R.string.no_renewal);

        if(renewalEnd != null) {
            String end = DateFormat.getDateInstance(DateFormat.SHORT).format(renewalEnd);
            text = getString(R.string.renewal_till, end);
        }

        adapter.getHeaderViewHolder().getView().getRenewalButton().setText(text);
    }

    /**
     * An id containing an underscore yields its second underscore-separated part, so "7_42_9"
     * gives 42 and "42" gives 42. A non-numeric part throws NumberFormatException.
     */
    private long getVehicleId() {
        if (selectedVehicle.getId().contains("_")) {
            return Long.parseLong(selectedVehicle.getId().split("_")[1]);
        }
        return Long.parseLong(selectedVehicle.getId());
    }

}
