/*
 * Input for starting a parking session for a device under a transaction id, with a validated start
 * time and an optional renewal end date.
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

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@ToString
public class ParkingStartRequest implements Serializable {
    @NotNull
    private int deviceId;
    @NotNull
    private String transactionId;
    /**
     * This check uses the same 30-second margin against the current time as the prepare request.
     */
    @NotNull
    @NotBeforeNow(minus = 30, timeUnit = TimeUnit.SECONDS)
    private Date startTime;
    /**
     * The field carries no validation annotation, so it may be left null.
     */
    private Date renewalEndDate;
}
