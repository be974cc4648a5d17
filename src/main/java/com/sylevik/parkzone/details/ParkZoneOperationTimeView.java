/*
 * Row view that shows one day type's operating hours and the zone's minimum length and cost. bind
 * takes the day type, start and end from the item's OperationTimeRO. It formats them through
 * ParkZoneHelper, which must already be assigned along with the view fields, as
 * ParkZoneOperationTimeView_ does.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevik.parkzone.R;
import com.sylevik.parkzone.model.OperationTimeRO;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.utility.ParkZoneHelper;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.parkzone_operation_time)
public class ParkZoneOperationTimeView extends LinearLayout {

    protected TextView dayType;

    protected TextView parkZoneEnd;

    protected ParkZoneHelper parkZoneHelper;

    protected TextView parkZoneMinVal;

    protected TextView parkZoneStart;

    public ParkZoneOperationTimeView(Context context) {
        super(context);
    }

    /**
     * The item's parkZone and operationTime must be non-null; neither is checked.
     */
    public void bind(ParkZoneDetailsItem parkZoneDetailsItem) {

        ParkZoneRO parkZone = parkZoneDetailsItem.getParkZone();
        OperationTimeRO operationTime = parkZoneDetailsItem.getOperationTime();

        // Unlike the actual-time row, the day label comes from the data.
        dayType.setText(parkZoneHelper.getDayTypeStringResId(operationTime.getDayType()));

        parkZoneStart.setText(parkZoneHelper.getTime(operationTime.getStartTime()));
        parkZoneEnd.setText(parkZoneHelper.getTime(operationTime.getEndTime()));
        // Length then cost, in the order the format string expects.
        String minimumLengthAndAmount = getContext().getString(R.string.parkzone_minlength_amount,
                parkZone.getMinimumLength(), parkZone.getMinimumCost());
        parkZoneMinVal.setText(minimumLengthAndAmount);
    }
}
