/*
 * Carries what is needed to stop a parking transaction: which transaction, the reason and the stop
 * time. Lombok generates accessors, both constructors and a builder, and the class is
 * Serializable.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import com.sylevik.validator.annotation.NotBeforeNow;
import com.sylevik.validator.annotation.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ParkingStopRequest implements Serializable {

	public enum StopRequestReason {
		RESELLER, USER, NORMAL, ERROR
	}

	@NotNull
	private String transactionId;

	@NotNull
	private StopRequestReason stopRequestReason;

	/**
	 * The validator is given an offset of 30 with seconds as the unit for stopTime.
	 */
	@NotBeforeNow(minus = 30, timeUnit = TimeUnit.SECONDS)
	@NotNull
	private Date stopTime;
}
