// Stand-in for the Mapbox Maps SDK 9.x RenderMode constants of the location component.
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
  private RenderMode() {
  }

  public static final int NORMAL = 18;
  public static final int COMPASS = 4;
}
