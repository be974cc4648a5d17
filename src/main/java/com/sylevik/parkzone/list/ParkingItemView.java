/*
 * Renders one parking session as a list row. ParkingItemView_ supplies the layout, its child views
 * and a ParkZoneHelper, and bind then fills the texts from a ParkingDto. The stop button uses one
 * click listener shared across rows and carries its ParkingDto as the tag. The cost line combines
 * calculateParkingCost with the helper's amount formatting in the given locale. bind may only be
 * called once the views have been looked up.
 */
package com.sylevik.parkzone.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.util.Strings;
import com.sylevik.parkzone.R;
import com.sylevik.parkzone.utility.ParkZoneHelper;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingDto;
import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingStatus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Locale;

@EViewGroup(R.layout.item_parking)
public class ParkingItemView extends LinearLayout {

    @ViewById(R.id.vehicle_name)
    protected TextView vehicleNameText;

    @ViewById(R.id.parking_start_value)
    protected TextView parkingStartText;

    @ViewById(R.id.parking_end_value)
    protected TextView parkingEndText;

    @ViewById(R.id.parking_zone_name_value)
    protected TextView parkingZoneNameText;

    @ViewById(R.id.parking_transaction_id_value)
    protected TextView parkingTransactionIdText;

    @ViewById(R.id.parking_cost_label)
    protected TextView parkingCostLbl;

    @ViewById(R.id.parking_cost_value)
    protected TextView parkingCostText;

    @ViewById(R.id.parking_stop)
    protected Button parkingStopButton;

    @Bean
    protected ParkZoneHelper parkZoneHelper;

    protected final Locale locale;

    private final View.OnClickListener listener;

    public ParkingItemView(Context context, View.OnClickListener listener, Locale locale) {
        super(context);
        this.listener = listener;
        this.locale = locale;
    }

    public void bind(ParkingDto parkingDto, boolean stoppable) {
        vehicleNameText.setText(parkingDto.getLicencePlate());
        // Dates use the short date and time style of the default locale, not the locale field,
        // which only feeds amount formatting.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        parkingStartText.setText(formatter.format(parkingDto.getParkingStart()));
        parkingEndText.setText(parkingDto.getParkingEnd() == null ? "-" : formatter.format(parkingDto.getParkingEnd()));
        parkingZoneNameText.setText(parkingDto.getVehicleFeeParkZoneCode());
        // The button shows only for stoppable rows whose status equals RUNNING exactly. The tag
        // lets the shared listener tell which parking was clicked.
        if (stoppable && ParkingStatus.RUNNING.name().equals(parkingDto.getStatus())) {
            parkingStopButton.setOnClickListener(listener);
            parkingStopButton.setTag(parkingDto);
            parkingStopButton.setVisibility(VISIBLE);
        } else {
            parkingStopButton.setVisibility(GONE);
        }
        parkingTransactionIdText.setText(parkingDto.getTransactionId());
        // A running session, a missing cost or a blank currency shows a dash instead of an amount.
        if (ParkingStatus.RUNNING.name().equalsIgnoreCase(parkingDto.getStatus())
                || parkingDto.getCost() == null
                || Strings.isEmptyOrWhitespace(parkingDto.getCurrency())) {
            parkingCostText.setText("-");
        } else {
            parkingCostText.setText(parkZoneHelper.formatAmount(calculateParkingCost(parkingDto), parkingDto.getCurrency(), locale));
        }
    }

    /**
     * Adds both comfort costs to the base cost only when both are present: for example, 2.00 plus
     * 0.50 origin plus 0.30 provider gives 2.80. If either comfort cost is null, the base cost is
     * returned alone, and it may itself be null.
     */
    public BigDecimal calculateParkingCost(ParkingDto parkingDto) {
        if (parkingDto.getProviderComfortCost() == null || parkingDto.getOriginComfortCost() == null) {
            return parkingDto.getCost();
        } else {
            return parkingDto.getCost().add(parkingDto.getOriginComfortCost()).add(parkingDto.getProviderComfortCost());
        }
    }

    @AfterViews
    protected void onAfterViews() {

    }

}
