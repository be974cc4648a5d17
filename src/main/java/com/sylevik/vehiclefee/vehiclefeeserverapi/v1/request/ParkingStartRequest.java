/*
 * Starts parking for a transaction, with a start time, cid, wallet tag and optional renewal end
 * date. Lombok adds accessors, constructors, a builder, equals, hashCode and toString.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import com.sylevik.validator.annotation.NotBeforeNow;
import com.sylevik.validator.annotation.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Data // generate getters and setters
@NoArgsConstructor // generate constructor with no args
@AllArgsConstructor
@Builder // add a static builder method
@EqualsAndHashCode
@ToString
public class ParkingStartRequest implements Serializable {

    @NotNull
    private String transactionId;

    @NotBeforeNow(minus = 30L, timeUnit = TimeUnit.SECONDS)
    @NotNull
    private Date startTime;

    @NotNull
    private String cid;

    @NotNull
    private String walletTag;

    /**
     * This is the only field without NotNull. Its NotBeforeNow also uses default settings, not the
     * 30-second minus on startTime.
     */
    @NotBeforeNow
    private Date renewalEndDate;
}
