/*
 * Decides which cities should have their parking zones drawn for a camera position. The camera
 * view and each zone's bounds are boxes of north, east, south and west edges. Cities whose bounds
 * overlap the view are added to a caller-owned set, and the result tells the caller whether that
 * set grew.
 */
package com.sylevik.parkzone.utility;

import com.google.common.cache.LoadingCache;
import com.sylevik.parkzone.model.ParkZoneRO;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.androidannotations.annotations.EBean;

@EBean
public class CityVisibilityDetector {
    /**
     * Below this zoom no cities are added.
     */
    protected static final float MIN_ZOOM_DISPLAY_ZONES = 11.0f;
    /**
     * Edges in degrees, with north and south as latitudes and east and west as longitudes.
     */
    public static class Box {
        private double north;
        private double east;
        private double south;
        private double west;
        public Box(double north, double east, double south, double west) {
            this.north = north;
            this.east = east;
            this.south = south;
            this.west = west;
        }

        public double getNorth() {
            return north;
        }

        public double getEast() {
            return east;
        }

        public double getSouth() {
            return south;
        }

        public double getWest() {
            return west;
        }
    }

    /**
     * Changes visibleCities in place and returns true only when it gained an entry. Zones whose
     * city is already present, or whose cached bounds are null, are skipped, so a city is added by
     * the first of its zones that overlaps the view.
     */
    public boolean detectCities(float zoom,
                                Box box,
                                List<ParkZoneRO> list,
                                LoadingCache<ParkZoneRO, AtomicReference<Box>> boundsLoadingCache,
                                Set<String> visibleCities) {
        boolean needUpdateLayer = false;
        if(zoom<MIN_ZOOM_DISPLAY_ZONES) {
            return needUpdateLayer;
        }
        if(list!=null && !list.isEmpty()) {
            int oldCitySize = visibleCities.size();
            for (ParkZoneRO parkZoneRO:list) {
                // The city name is checked as stored, but it is added upper-cased below.
                if(visibleCities.contains(parkZoneRO.getCity())) {
                    continue;
                }

                CityVisibilityDetector.Box cityBounds = boundsLoadingCache.getUnchecked(parkZoneRO).get();
                if(cityBounds==null) {
                    continue;
                }
                // Add the city when its bounds intersect the visible box
                if(
                        box.west < cityBounds.east
                        && box.east > cityBounds.west
                        && box.north > cityBounds.south
                        && box.south < cityBounds.north
                ) {
                    visibleCities.add(parkZoneRO.getCity().toUpperCase());
                }
            }
            // The size is compared before and after the loop, so adding a name that is already
            // present does not trigger an update.
            if(oldCitySize != visibleCities.size()) {
                needUpdateLayer = true;
            }
        }

        return needUpdateLayer;
    }
}
