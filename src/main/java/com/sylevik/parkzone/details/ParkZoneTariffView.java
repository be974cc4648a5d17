/*
 * Row view that shows one vehicle type's tariff: an icon, the vehicle name, and the amount
 * formatted with its currency code and the item's locale.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevik.parkzone.model.ParkZoneTariffRO;
import com.sylevik.parkzone.utility.ParkZoneHelper;

public class ParkZoneTariffView extends LinearLayout {

    protected TextView parkZoneAmount;

    protected ParkZoneHelper parkZoneHelper;

    protected ImageView vehicleTypeImg;

    protected TextView vehicleTypeTextView;

    public ParkZoneTariffView(Context context) {
        super(context);
    }

    /**
     * Its view fields and parkZoneHelper are not assigned in this class, so they must be set
     * before bind runs; the item's parkZoneTariff must be non-null.
     */
    public void bind(ParkZoneDetailsItem parkZoneDetailsItem) {

        ParkZoneTariffRO parkZoneTariff = parkZoneDetailsItem.getParkZoneTariff();

        vehicleTypeImg.setImageResource(parkZoneHelper.getVehicleImageResId(parkZoneTariff.getVehicleType()));
        vehicleTypeTextView.setText(parkZoneHelper.getVehicleNameResId(parkZoneTariff.getVehicleType()));
        parkZoneAmount.setText(parkZoneHelper
                .formatAmount(parkZoneTariff.getAmount(), parkZoneTariff.getCurrencyCode(), parkZoneDetailsItem.getLocale()));
    }
}
