/*
 * Data for one row of the details list, with Lombok-generated accessors; the row views read the
 * zone, the tariff or operation times, and the locale from it.
 */
package com.sylevik.parkzone.details;

import com.sylevik.parkzone.model.OperationActualTimeRO;
import com.sylevik.parkzone.model.OperationTimeRO;
import com.sylevik.parkzone.model.ParkZoneRO;
import com.sylevik.parkzone.model.ParkZoneTariffRO;

import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParkZoneDetailsItem {

    private Locale locale;

    private OperationActualTimeRO operationActualTime;

    private OperationTimeRO operationTime;

    private ParkZoneRO parkZone;

    private ParkZoneTariffRO parkZoneTariff;

}
