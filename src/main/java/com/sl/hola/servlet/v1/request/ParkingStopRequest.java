/*
 * Input for stopping a parking transaction that names the transaction, why it stops and when, with
 * each field annotated for validation.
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
public class ParkingStopRequest implements Serializable {
    @NotNull
    private String transactionId;
    @NotNull
    private StopRequestReason stopRequestReason;
    /**
     * The stop time is validated against the current time with a 30-second margin.
     */
    @NotNull
    @NotBeforeNow(minus = 30, timeUnit = TimeUnit.SECONDS)
    private Date stopTime;

    /**
     * Gives the reasons a stop can be requested, and the stopRequestReason field holds exactly one
     * of these four values.
     */
    public enum StopRequestReason {
        RESELLER,
        USER,
        NORMAL,
        ERROR
    }
}
