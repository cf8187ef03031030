// Stand-in for the Mapbox Maps SDK 9.x LatLngBounds (+ Builder): the box around a set of points.
package com.mapbox.mapboxsdk.geometry;

import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's LatLngBounds, this class has no contains, union, intersect, span or static
 * factory methods, and its Builder has no include for a single point.
 */
public class LatLngBounds {
  private final double latitudeNorth;
  private final double longitudeEast;
  private final double latitudeSouth;
  private final double longitudeWest;

  LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
    this.latitudeNorth = northLatitude;
    this.longitudeEast = eastLongitude;
    this.latitudeSouth = southLatitude;
    this.longitudeWest = westLongitude;
  }

  public LatLng getCenter() {
    return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
  }

  public double getLatNorth() {
    return latitudeNorth;
  }

  public double getLatSouth() {
    return latitudeSouth;
  }

  public double getLonEast() {
    return longitudeEast;
  }

  public double getLonWest() {
    return longitudeWest;
  }

  public static final class Builder {
    private final List<LatLng> latLngList = new ArrayList<>();

    public Builder() {
    }

    public LatLngBounds build() {
      if (latLngList.size() < 2) {
        throw new InvalidLatLngBoundsException(latLngList.size());
      }
      double north = -90, south = 90, east = -180, west = 180;
      for (LatLng latLng : latLngList) {
        north = Math.max(north, latLng.getLatitude());
        south = Math.min(south, latLng.getLatitude());
        east = Math.max(east, latLng.getLongitude());
        west = Math.min(west, latLng.getLongitude());
      }
      return new LatLngBounds(north, east, south, west);
    }

    public Builder includes(List<LatLng> latLngs) {
      latLngList.addAll(latLngs);
      return this;
    }
  }
}
