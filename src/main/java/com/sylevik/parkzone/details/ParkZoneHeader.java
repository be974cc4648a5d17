/*
 * Mutable header data with Lombok accessors: zone code and name, bottom-sheet state, and the
 * vehicle choice.
 */
package com.sylevik.parkzone.details;

import com.sylevik.parkzone.dto.VehicleDto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParkZoneHeader {

    private int bottomSheetState;

    private String parkZoneCode;

    private String parkZoneName;

    private VehicleDto selectedVehicle;

    /**
     * Starts empty rather than null; a setter call can replace it.
     */
    private List<VehicleDto> vehicleList = new ArrayList<>();

}
