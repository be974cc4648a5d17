package com.sylevik.vehiclefee.vehiclefeeserverapi.v1.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data // generate getters and setters
@NoArgsConstructor // generate constructor with no arguments
@AllArgsConstructor
@Builder // add a static builder method
@EqualsAndHashCode
@ToString
public class ParkZoneListForReportRequest implements Serializable {

    /**
     * No field carries a validation annotation, so any of the three may arrive null, and an empty
     * id list is not rejected here.
     */
    private Long vehicleFeeProviderId;
    private List<Long> vehicleFeeParkZoneIds;
    private Date dateBefore;

}
