package com.sylevik.pastpositionlibrary.util;

import java.util.List;

import org.osmdroid.util.GeoPoint;

/**
 * Spherical geometry helpers for GeoPoints.
 */
public class GeoPointUtil {

  /**
   * Mean Earth radius in meters. Every distance below is an angle on the unit sphere times this
   * value.
   */
  static final double EARTH_RADIUS = 6371009;

  /**
   * Returns the heading from one GeoPoint to another GeoPoint. Headings are expressed in degrees
   * clockwise from North.
   * 
   * @param from
   *          The GeoPoint from which to start.
   * @param to
   *          The GeoPoint toward which to travel.
   * @return The heading in degrees from North.
   */
  public double computeHeading(GeoPoint from, GeoPoint to) {
    double fromLat = Math.toRadians(from.getLatitude());
    double fromLng = Math.toRadians(from.getLongitude());
    double toLat = Math.toRadians(to.getLatitude());
    double toLng = Math.toRadians(to.getLongitude());
    double dLng = toLng - fromLng;
    double heading = Math.atan2(Math.sin(dLng) * Math.cos(toLat), Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat)
        * Math.cos(dLng));
    // The result lies in [-180, 180). Due east gives 90, due west gives -90, and 180 itself
    // becomes -180.
    return wrap(Math.toDegrees(heading), -180, 180);
  }

  /**
   * Returns the length of the given path, in meters, on Earth.
   */
  public double computeLength(List<GeoPoint> path) {
    // Empty and single-point paths have length zero. A null path throws.
    if (path.size() < 2) {
      return 0;
    }
    double length = 0;

    GeoPoint p1 = path.get(0);

    double lat1 = Math.toRadians(p1.getLatitude());
    double lng1 = Math.toRadians(p1.getLongitude());

    // The first pass pairs path.get(0) with itself and adds zero, so no separate start index is
    // needed.
    for (GeoPoint p2 : path) {
      double lat2 = Math.toRadians(p2.getLatitude());
      double lng2 = Math.toRadians(p2.getLongitude());
      length += distanceRadians(lat1, lng1, lat2, lng2);
      lat1 = lat2;
      lng1 = lng2;
    }
    return length * EARTH_RADIUS;
  }

  /**
   * Returns the distance between two GeoPoints, in meters.
   */
  public double computeDistanceBetween(GeoPoint from, GeoPoint to) {
    return computeAngleBetween(from, to) * EARTH_RADIUS;
  }

  /**
   * Returns the angle between two GeoPoints, in radians. This is the same as the distance on the unit sphere.
   */
  public double computeAngleBetween(GeoPoint from, GeoPoint to) {
    return distanceRadians(Math.toRadians(from.getLatitude()), Math.toRadians(from.getLongitude()),
        Math.toRadians(to.getLatitude()), Math.toRadians(to.getLongitude()));
  }

  public GeoPoint interpolate(GeoPoint from, GeoPoint to, double fraction) {
    // Spherical linear interpolation
    double fromLat = Math.toRadians(from.getLatitude());
    double fromLng = Math.toRadians(from.getLongitude());
    double toLat = Math.toRadians(to.getLatitude());
    double toLng = Math.toRadians(to.getLongitude());
    double cosFromLat = Math.cos(fromLat);
    double cosToLat = Math.cos(toLat);

    // Computes Spherical interpolation coefficients.
    double angle = computeAngleBetween(from, to);
    double sinAngle = Math.sin(angle);
    // A near-zero sine means the points coincide or are nearly antipodal. Dividing by it would
    // blow up, so plain linear interpolation in degrees is used instead.
    if (sinAngle < 1E-6) {
      return new GeoPoint(from.getLatitude() + fraction * (to.getLatitude() - from.getLatitude()),
          from.getLongitude() + fraction * (to.getLongitude() - from.getLongitude()));
    }
    // Fraction 0 gives a=1, b=0 and returns from; fraction 1 returns to. Values outside [0, 1]
    // extrapolate along the great circle.
    double a = Math.sin((1 - fraction) * angle) / sinAngle;
    double b = Math.sin(fraction * angle) / sinAngle;

    // Converts from polar to vector and interpolate.
    double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
    double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
    double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

    // Converts interpolated vector back to polar.
    double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
    double lng = Math.atan2(y, x);
    return new GeoPoint(Math.toDegrees(lat), Math.toDegrees(lng));
  }

  /**
   * Returns distance on the unit sphere; the arguments are in radians.
   */
  private double distanceRadians(double lat1, double lng1, double lat2, double lng2) {
    return arcHav(havDistance(lat1, lat2, lng1 - lng2));
  }

  /**
   * Returns the inverse haversine, i.e. the angle in radians whose haversine is x.
   */
  private double arcHav(double x) {
    return 2 * Math.asin(Math.sqrt(x));
  }

  /**
   * Returns hav() of distance from (lat1, lng1) to (lat2, lng2) on the unit sphere.
   */
  private double havDistance(double lat1, double lat2, double dLng) {
    // Example: two equator points 90 degrees apart give hav(π/2) = 0.5, and arcHav(0.5) = π/2.
    return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
  }

  /**
   * Returns haversine(x) == (1 - cos(x)) / 2 == sin(x / 2)^2.
   */
  private double hav(double x) {
    double sinHalf = Math.sin(x * 0.5);
    return sinHalf * sinHalf;
  }

  // Wraps the given value into the inclusive-exclusive interval between min and max.
  private double wrap(double n, double min, double max) {
    // Example with min -180 and max 180: n = 190 gives mod(370, 360) - 180 = -170.
    return (n >= min && n < max) ? n : (mod(n - min, max - min) + min);
  }

  // Returns the non-negative remainder of x / m.
  private double mod(double x, double m) {
    // Java's % keeps the sign of x, so m is added once more. For example, x = -10 and m = 360
    // gives 350.
    return ((x % m) + m) % m;
  }
}
