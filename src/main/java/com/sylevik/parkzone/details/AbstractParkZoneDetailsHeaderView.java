/*
 * Holds the child views of a park zone details header and fills some of them from a ParkZoneHeader
 * item. The view fields stay null until a subclass looks them up by id once the layout's children
 * exist, and bind depends on them being set. bind writes the zone code and name, fills the vehicle
 * spinner and copies the user's choice back into the item. It also shows or hides the expand
 * indicator and moves the header guideline according to the item's bottom sheet state. Getters
 * expose the cost, time, vehicle, button and layout views so other code can fill them.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.dto.VehicleDto;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class AbstractParkZoneDetailsHeaderView extends LinearLayout {

    /**
     * Each field is assigned in a subclass's onViewChanged, which looks it up by the id given on
     * its annotation.
     */
    @ViewById(R.id.park_zone_code_tv)
    protected TextView parkZoneCodeText;

    public TextView getParkZoneCodeText() {
        return parkZoneCodeText;
    }

    @ViewById(R.id.park_zone_title_tv)
    protected TextView parkZoneNameTextView;

    public TextView getParkZoneNameTextView() {
        return parkZoneNameTextView;
    }

    @ViewById(R.id.asset_spinner)
    protected SearchableSpinner assetSpinner;

    public SearchableSpinner getAssetSpinner() {
        return assetSpinner;
    }

    @ViewById(R.id.parkzone_cost_value)
    protected TextView parkZoneCostValue;

    public TextView getParkZoneCostValue() {
        return parkZoneCostValue;
    }

    @ViewById(R.id.parkzone_comfort_cost_value)
    protected TextView parkZoneComfortCostValue;

    public TextView getParkZoneComfortCostValue() {
        return parkZoneComfortCostValue;
    }

    @ViewById(R.id.parking_start_value)
    protected TextView parkingStartValue;

    public TextView getParkingStartValue() {
        return parkingStartValue;
    }

    @ViewById(R.id.parking_end_value)
    protected TextView parkingEndValue;

    public TextView getParkingEndValue() {
        return parkingEndValue;
    }

    @ViewById(R.id.parkzone_vehicle_value)
    protected TextView vehicleValue;

    public TextView getVehicleValue() {
        return vehicleValue;
    }

    @ViewById(R.id.prepare_button)
    protected Button prepareButton;

    public Button getPrepareButton() {
        return prepareButton;
    }

    @ViewById(R.id.start_button)
    protected Button startButton;

    public Button getStartButton() {
        return startButton;
    }

    @ViewById(R.id.renewal_button)
    protected Button renewalButton;

    public Button getRenewalButton() {
        return renewalButton;
    }

    @ViewById(R.id.next_btn_layout)
    protected View nextButtonLayout;

    public View getNextButtonLayout() {
        return nextButtonLayout;
    }

    @ViewById(R.id.parking_start_layout)
    protected View parkingStartLayout;

    public View getParkingStartLayout() {
        return parkingStartLayout;
    }

    @ViewById(R.id.spinner_layout)
    protected View assetSpinnerLayout;

    public View getAssetSpinnerLayout() {
        return assetSpinnerLayout;
    }

    @ViewById(R.id.maximize_indicator_view)
    protected View maximizeIndicatorView;

    public View getMaximizeIndicatorView() {
        return maximizeIndicatorView;
    }

    @ViewById(R.id.header_layout_begin)
    protected Guideline headerLayoutBeginGuideline;

    public Guideline getHeaderLayoutBeginGuideline() {
        return headerLayoutBeginGuideline;
    }

    @ViewById(R.id.parking_is_currently_free_text_view)
    protected View parkingIsCurrentlyFreeTextView;

    public View getParkingIsCurrentlyFreeTextView() {
        return parkingIsCurrentlyFreeTextView;
    }

    /**
     * Only calls super, because view lookup happens in subclasses once the children exist.
     */
    public AbstractParkZoneDetailsHeaderView(Context context) {
        super(context);
    }

    /**
     * Must be called after the view fields are bound. The selected vehicle is kept on the item, so
     * binding the same item again shows the same choice.
     */
    public void bind(final ParkZoneHeader item) {

        // Set parkzone name and code
        parkZoneCodeText.setText(item.getParkZoneCode());
        parkZoneNameTextView.setText(item.getParkZoneName());

        // Set spinner(searchable version)
        VehicleValueSpinnerAdapter adapter = new VehicleValueSpinnerAdapter(getContext(), R.layout.item_vehicle, item.getVehicleList());
        // The dropdown rows use the platform's simple dropdown layout, while the closed spinner
        // uses item_vehicle.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assetSpinner.setAdapter(adapter);
        assetSpinner.setTitle(getContext().getString(R.string.parkzone_vehicle));
        assetSpinner.setPositiveButton(getContext().getString(android.R.string.ok));
        // With no vehicle chosen, position 0 is shown. Otherwise the position is the chosen
        // vehicle's index in the list the adapter was built from, so the third vehicle gives 2.
        assetSpinner.setSelection(item.getSelectedVehicle() == null ? 0 : item.getVehicleList().indexOf(item.getSelectedVehicle()));

        // Set item selection
        assetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked vehicle on the item, so the choice lives in the data rather
                // than in this view.
                item.setSelectedVehicle((VehicleDto) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clears the item's choice when the spinner reports that nothing is selected.
                item.setSelectedVehicle(null);
            }
        });

        // Only STATE_EXPANDED hides the indicator; every other state, collapsed or dragging
        // included, shows it.
        if(item.getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED) {
            maximizeIndicatorView.setVisibility(View.GONE);
        } else {
            maximizeIndicatorView.setVisibility(View.VISIBLE);
        }

        // getDimension returns pixels as a float and the cast truncates it, so 24.75 becomes 24.
        // Expanded and all other states read separate dimension resources.
        headerLayoutBeginGuideline.setGuidelineBegin((int) getResources().getDimension(item.getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED
                ? R.dimen.parkzone_details_header_layout_expanded_begin
                : R.dimen.parkzone_details_header_layout_collapsed_begin));

    }
}
