/*
 * Input for preparing a parking session for a device in a park zone from a start time, with
 * validation annotations on each field.
 */
package com.sl.hola.servlet.v1.request;

import com.sylevik.validator.annotation.NotBeforeNow;
import com.sylevik.validator.annotation.NotNull;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok supplies a builder, both constructors, accessors and toString.
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@ToString
public class ParkingPrepareRequest implements Serializable {
    @NotNull
    private int deviceId;
    @NotNull
    private String parkZoneId;
    /**
     * The start time is checked against the current time with a 30-second margin given to the
     * annotation.
     */
    @NotNull
    @NotBeforeNow(minus = 30, timeUnit = TimeUnit.SECONDS)
    private Date startTime;
}
