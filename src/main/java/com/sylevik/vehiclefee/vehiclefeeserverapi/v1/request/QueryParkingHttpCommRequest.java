/*
 * Wraps one nested Serializable DTO describing a recorded HTTP exchange for a parking record:
 * direction, request and response bodies, their dates, response code, status and URL.
 */
package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryParkingHttpCommRequest implements Serializable {

	/**
	 * The nested class has only the implicit no-argument constructor, so it is filled through
	 * setters.
	 */
	@Getter
	@Setter
	@ToString
	public static class QueryParkingHttpCommonDto implements Serializable {

		private Integer id;

		private String origin;

		private Integer modifierClientId;

		private String communicationDirection;

		private String requestType;

		private String newStatus;

		private Date date;

		private String request;

		private Date responseDate;

		private Date requestDate;

		private Integer responseCode;

		private String response;

		private String transactionCode;

		private String url;

		/**
		 * Being a primitive long, this defaults to 0, while the Integer fields default to null.
		 */
		private long vehicleFeeParkingId;

	}

	private QueryParkingHttpCommonDto queryParkingHttpCommonDto;


}
