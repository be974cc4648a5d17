package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.response;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingCost;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * A prepared parking: its start and cost, and the transaction id that starts it.
 */
@Data
public class ParkingStartPrepareResponse implements Serializable {

    private String transactionId;

    private Date startTime;

    private ParkingCost parkingCost;
}
