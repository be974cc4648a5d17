/*
 * Serializable holder of one day type's start and end times as primitive longs, so unset times
 * read as zero rather than null.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@ToString
@Setter
public class OperationTimeDto implements Serializable {

    private DayType dayType;

    private long startTime;

    private long endTime;
}
