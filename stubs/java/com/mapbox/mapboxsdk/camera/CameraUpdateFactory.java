// Stand-in for the Mapbox Maps SDK 9.x CameraUpdateFactory: the camera updates the app asks for.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** As in the SDK, a null target keeps the camera's target. */
public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newLatLng(final LatLng latLng) {
    return map -> {
      CameraPosition now = map.getCameraPosition();
      return new CameraPosition(latLng != null ? latLng : now.target, now.zoom, now.tilt, now.bearing);
    };
  }

  public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
    return map -> {
      CameraPosition now = map.getCameraPosition();
      return new CameraPosition(latLng != null ? latLng : now.target, zoom, now.tilt, now.bearing);
    };
  }

  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
    return map -> map.getCameraForLatLngBounds(bounds, new int[] {padding, padding, padding, padding});
  }
}
