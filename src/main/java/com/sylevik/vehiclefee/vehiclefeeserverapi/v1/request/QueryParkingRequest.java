package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import com.sylevik.vehiclefee.vehiclefeeserverapi.v1.entity.ParkingStatus;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One page of parkings: limitCount rows from offset limitFirst, those the filter lets through.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryParkingRequest implements Serializable {

    private int limitFirst;

    private int limitCount;

    private FilterParkingDto filterParkingDto;

    /**
     * A null field does not filter.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class FilterParkingDto implements Serializable {

        private List<ParkingStatus> statuses;

        private Date parkingStartMin;

        private Date parkingStartMax;

        private String licensePlate;

        private String orderBy;

        private String orderDirection;
    }
}
