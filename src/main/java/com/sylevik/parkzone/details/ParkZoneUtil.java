/*
 * Matches locations against park zones whose shapes arrive as GeoJSON multipolygon strings. Each
 * method parses a zone's string with Gson into GeometryData and turns every ring of every polygon
 * into a LatLng list. Each ring is then tested with PolyUtil, with edges treated as straight
 * segments rather than geodesics. selectVehicleByPosition finds a vehicle standing inside a given
 * zone, and selectCloseParkZones keeps the zones whose ring edges pass near a point.
 */
package com.sylevik.parkzone.details;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.sylevik.parkzone.dto.GeometryData;
import com.sylevik.parkzone.dto.VehicleDto;
import com.sylevik.parkzone.model.ParkZoneRO;

import java.util.ArrayList;
import java.util.List;

public class ParkZoneUtil {

    //Get close parkZones (current position)
    public static final double TOLERANCE = 1000.0;

    /**
     * Returns the first vehicle, in list order, whose last location lies inside any ring of the
     * zone. Vehicles without a location are skipped, and null is returned when none match or the
     * list is empty.
     */
    public static VehicleDto selectVehicleByPosition(ParkZoneRO parkZoneRO, List<VehicleDto> vehicleDtos) {

        Gson gson = new Gson();
        GeometryData geometryData = gson.fromJson(parkZoneRO.getZoneMultiPolygonGeoJSON(), GeometryData.class);

        for (VehicleDto vehicleDto : vehicleDtos) {

            if(vehicleDto.getLastLocation() == null) continue;

            double[][][][] listOfPolygons = geometryData.getCoordinates();
            for (double[][][] polygon : listOfPolygons) {
                for (double[][] singlePolygon : polygon) {
                    // GeoJSON coordinates are [lon, lat]
                    List<LatLng> latLngList = new ArrayList<>();
                    for (double[] multiPolygon : singlePolygon) {
                        latLngList.add(new LatLng(multiPolygon[1], multiPolygon[0]));
                    }
                    boolean contains = PolyUtil.containsLocation(vehicleDto.getLastLocation().getLat(), vehicleDto.getLastLocation().getLon(), latLngList, false);
                    if (contains) {
                        return vehicleDto;
                    }
                }
            }

        }
        return null;
    }

    public static List<ParkZoneRO> selectCloseParkZones(List<ParkZoneRO> parkZoneROs, double lat, double lon) {

        Gson gson = new Gson();
        List<ParkZoneRO> out = new ArrayList<>();

        parkZoneLoop:
        for (ParkZoneRO parkZoneRO : parkZoneROs) {

            GeometryData geometryData = gson.fromJson(parkZoneRO.getZoneMultiPolygonGeoJSON(), GeometryData.class);

            double[][][][] listOfPolygons = geometryData.getCoordinates();
            for (double[][][] polygon : listOfPolygons) {
                for (double[][] singlePolygon : polygon) {
                    List<LatLng> latLngList = new ArrayList<>();
                    for (double[] multiPolygon : singlePolygon) {
                        latLngList.add(new LatLng(multiPolygon[1], multiPolygon[0]));
                    }
                    // The tolerance is in metres, so a point within 1000 m of some ring edge
                    // counts as close. A point deep inside a large zone, farther than that from
                    // every edge, is not selected.
                    if (PolyUtil.isLocationOnEdge(
                            new LatLng(lat, lon), latLngList, false, TOLERANCE)) {
                        out.add(parkZoneRO);
                        // Jumping to the next zone adds each zone at most once, even when several
                        // of its rings qualify.
                        continue parkZoneLoop;
                    }
                }
            }

        }

        return out;
    }

}
