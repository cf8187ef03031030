// Stand-in for the Mapbox Maps SDK 9.x CameraMode constants of the location component.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
  private CameraMode() {
  }

  public static final int NONE = 8;
  public static final int TRACKING = 24;
  public static final int TRACKING_COMPASS = 32;
  public static final int TRACKING_GPS = 34;
  public static final int TRACKING_GPS_NORTH = 36;
}
