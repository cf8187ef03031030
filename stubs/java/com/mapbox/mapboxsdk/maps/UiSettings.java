// Stand-in for the Mapbox Maps SDK 9.x UiSettings: records the gesture flags.
package com.mapbox.mapboxsdk.maps;

/**
 * Unlike the SDK, the flags only record and change no gestures; tilt and rotate have no getters.
 */
public final class UiSettings {
  private boolean scrollGesturesEnabled = true;
  private boolean zoomGesturesEnabled = true;
  private boolean tiltGesturesEnabled = true;
  private boolean rotateGesturesEnabled = true;

  UiSettings() {
  }

  public void setScrollGesturesEnabled(boolean enabled) {
    scrollGesturesEnabled = enabled;
  }

  public boolean isScrollGesturesEnabled() {
    return scrollGesturesEnabled;
  }

  public void setZoomGesturesEnabled(boolean enabled) {
    zoomGesturesEnabled = enabled;
  }

  public boolean isZoomGesturesEnabled() {
    return zoomGesturesEnabled;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    tiltGesturesEnabled = enabled;
  }

  public void setRotateGesturesEnabled(boolean enabled) {
    rotateGesturesEnabled = enabled;
  }
}
