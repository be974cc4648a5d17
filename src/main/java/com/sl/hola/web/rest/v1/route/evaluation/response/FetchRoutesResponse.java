/*
 * Serializable route record with Lombok getters, setters and toString, holding an asset's start
 * and end addresses, distance and speeds.
 */
package com.sl.hola.web.rest.v1.route.evaluation.response;

import com.sl.hola.servlet.v1.responses.Address;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
@ToString
public class FetchRoutesResponse implements Serializable {

    private long assetId;
    private String assetType;
    private String assetName;
    private long date;
    private Address startAddressLatLon;
    private Address endAddressLatLon;
    private double distance;
    private long sequenceNumber;
    private double maximumSpeed;
    private double averageSpeed;
    private Integer natureType;
    /**
     * Starts as an empty list, so reads never see null unless a setter stores null.
     */
    private List<String> polylines = new ArrayList<>();
}
