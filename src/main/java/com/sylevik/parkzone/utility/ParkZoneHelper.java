/*
 * Formats values for park-zone screens and maps enums to Android resource ids: durations become
 * hh:mm text, amounts are printed in a locale's currency style, and vehicle and day types pick
 * their drawable or string resources.
 */
package com.sylevik.parkzone.utility;

import com.sylevik.parkzone.R;
import com.sylevik.parkzone.model.DayType;
import com.sylevik.vehiclefee.entity.enums.VehicleType;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ParkZoneHelper {

    public String getTime(long millis) {
        // Hours are the whole hours in millis and minutes the remainder within the hour, so
        // 5,400,000 ms gives 1 and 30 and the text 01:30.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis % TimeUnit.HOURS.toMillis(1));
        StringBuilder timeBuilder = new StringBuilder();
        // Both parts get a leading zero below 10; hours are not capped at 24, so 100 hours prints
        // as 100:00.
        timeBuilder.append(hours < 10 ? "0" : "").append(hours).append(":")
                .append(minutes >= 10 ? "" : "0").append(minutes);
        return timeBuilder.toString();
    }

    public String formatAmount(BigDecimal itemAmount, String currencyCode, Locale locale) {
        // Fraction digits may range from zero to two; the currency code must be a valid ISO 4217
        // code, otherwise Currency.getInstance throws IllegalArgumentException.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setCurrency(Currency.getInstance(currencyCode));
        return numberFormat.format(itemAmount);
    }

    public int getVehicleImageResId(VehicleType vehicleType) {
        // Returns -1 for any vehicle type not listed; a null argument throws NullPointerException
        // at the switch.
        int resourceId = -1;
        switch (vehicleType) {
            case CAR:
                resourceId = R.drawable.ic_car_2;
                break;
            case BUS:
                resourceId = R.drawable.ic_bus_2;
                break;
            case MOTOR:
                resourceId = R.drawable.ic_motorcycle_2;
                break;
            case TRUCK:
                resourceId = R.drawable.ic_shipping_truck;
                break;
            case VAN:
                resourceId = R.drawable.ic_van;
                break;
        }
        return resourceId;
    }

    public int getVehicleNameResId(VehicleType vehicleType) {
        // Same cases as the image lookup, with -1 for unlisted types.
        int resourceId = -1;
        switch (vehicleType) {
            case CAR:
                resourceId = R.string.vehicle_type_car;
                break;
            case BUS:
                resourceId = R.string.vehicle_type_bus;
                break;
            case MOTOR:
                resourceId = R.string.vehicle_type_motor;
                break;
            case TRUCK:
                resourceId = R.string.vehicle_type_truck;
                break;
            case VAN:
                resourceId = R.string.vehicle_type_van;
                break;
        }
        return resourceId;
    }

    public int getDayTypeStringResId(DayType dayType) {
        // -1 is returned for any day type without a case.
        int resourceId = -1;
        switch (dayType) {
            case FREE:
                resourceId = R.string.parkzone_day_free;
                break;
            case HOLIDAY:
                resourceId = R.string.parkzone_day_holiday;
                break;
            case WORK:
                resourceId = R.string.parkzone_day_work;
                break;
            case TODAY:
                resourceId = R.string.parkzone_day_today;
                break;
        }
        return resourceId;
    }

}
