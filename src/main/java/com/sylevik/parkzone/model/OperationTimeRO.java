/*
 * Realm-persisted start and end time pair for one DayType, with the day type stored as its enum
 * name string.
 */
package com.sylevik.parkzone.model;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OperationTimeRO extends RealmObject {
    // Stored as the enum name; exposed as DayType through the accessors below
    private String dayType;

    private long startTime;
    private long endTime;

    public DayType getDayType() {
        // Throws if dayType is unset or names no DayType constant.
        return DayType.valueOf(dayType);
    }

    public void setDayType(DayType type) {
        this.dayType = type.name();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
