// Stand-in for the Mapbox Maps SDK 9.x LatLng: a checked latitude/longitude(/altitude) value.
package com.mapbox.mapboxsdk.geometry;

import android.location.Location;

/**
 * Unlike the SDK's LatLng, this one has no altitude getter or setter, no wrap, distanceTo or
 * toString, and is not Parcelable; the NaN, range and infinity checks in the setters match the
 * SDK.
 */
public class LatLng {
  private double latitude;
  private double longitude;
  private double altitude = 0.0;

  public LatLng(double latitude, double longitude) {
    setLatitude(latitude);
    setLongitude(longitude);
  }

  public LatLng(double latitude, double longitude, double altitude) {
    this(latitude, longitude);
    this.altitude = altitude;
  }

  public LatLng(Location location) {
    this(location.getLatitude(), location.getLongitude(), location.getAltitude());
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLatitude(double latitude) {
    if (Double.isNaN(latitude)) {
      throw new IllegalArgumentException("latitude must not be NaN");
    }
    if (Math.abs(latitude) > 90.0) {
      throw new IllegalArgumentException("latitude must be between -90 and 90");
    }
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    if (Double.isNaN(longitude)) {
      throw new IllegalArgumentException("longitude must not be NaN");
    }
    if (Double.isInfinite(longitude)) {
      throw new IllegalArgumentException("longitude must not be infinite");
    }
    this.longitude = longitude;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LatLng other = (LatLng) o;
    return Double.compare(other.latitude, latitude) == 0 && Double.compare(other.longitude, longitude) == 0
        && Double.compare(other.altitude, altitude) == 0;
  }

  @Override
  public int hashCode() {
    long bits = Double.doubleToLongBits(latitude);
    int result = (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(longitude);
    result = 31 * result + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(altitude);
    return 31 * result + (int) (bits ^ (bits >>> 32));
  }
}
