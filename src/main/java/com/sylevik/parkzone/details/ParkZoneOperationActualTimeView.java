/*
 * Row view that shows today's operating hours for one vehicle type: an icon and name, start and
 * end times, and the zone's minimum length and cost. bind reads the park zone and the actual
 * operating time from the item and formats them through ParkZoneHelper. It needs the view fields
 * and parkZoneHelper to be assigned first; ParkZoneOperationActualTimeView_ does this on
 * construction and inflation.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevik.parkzone.R;
import com.sylevik.parkzone.model.DayType;
import com.sylevik.parkzone.model.OperationActualTimeRO;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.utility.ParkZoneHelper;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.parkzone_operation_actual_time)
public class ParkZoneOperationActualTimeView extends LinearLayout {

    protected TextView dayType;

    protected TextView parkZoneEnd;

    protected ParkZoneHelper parkZoneHelper;

    protected TextView parkZoneMinVal;

    protected TextView parkZoneStart;

    protected ImageView vehicleTypeImg;

    protected TextView vehicleTypeTextView;

    public ParkZoneOperationActualTimeView(Context context) {
        super(context);
    }

    /**
     * The item must carry a non-null parkZone and operationActualTime; both are dereferenced
     * without checks.
     */
    public void bind(ParkZoneDetailsItem parkZoneDetailsItem) {

        ParkZoneRO parkZone = parkZoneDetailsItem.getParkZone();
        OperationActualTimeRO operationActualTime = parkZoneDetailsItem.getOperationActualTime();

        vehicleTypeImg.setImageResource(parkZoneHelper.getVehicleImageResId(operationActualTime.getVehicleType()));

        vehicleTypeTextView.setText(parkZoneHelper.getVehicleNameResId(operationActualTime.getVehicleType()));

        // The day label is always TODAY here, whatever the operation time holds.
        dayType.setText(parkZoneHelper.getDayTypeStringResId(DayType.TODAY));

        parkZoneStart.setText(parkZoneHelper.getTime(operationActualTime.getStartTimeInDay()));
        parkZoneEnd.setText(parkZoneHelper.getTime(operationActualTime.getEndTimeInDay()));

        // Minimum length and minimum cost are passed in that order, which must match the
        // placeholders of parkzone_minlength_amount.
        String minimumLengthAndAmount = getContext().getString(R.string.parkzone_minlength_amount,
                parkZone.getMinimumLength(), parkZone.getMinimumCost());
        parkZoneMinVal.setText(minimumLengthAndAmount);
    }
}
