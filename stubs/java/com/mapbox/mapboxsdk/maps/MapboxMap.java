// Stand-in for the Mapbox Maps SDK 9.x MapboxMap: records what the app draws (style, camera,
// gesture flags, location component); no renderer.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;

public final class MapboxMap {
  private static final double MAX_ZOOM = 25.5;
  private final MapView mapView;
  private final UiSettings uiSettings = new UiSettings();
  private final LocationComponent locationComponent = new LocationComponent(this);
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
  private Style style;

  MapboxMap(MapView mapView) {
    this.mapView = mapView;
  }

  /** Replaces the style; the new one reports loaded on the main looper, as a fetched style does. */
  public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
    if (style != null) {
      style.clear();
    }
    final Style loading = new Style();
    style = loading;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (style != loading || mapView.isDestroyed()) {
        return;
      }
      loading.onDidFinishLoadingStyle();
      if (callback != null) {
        callback.onStyleLoaded(loading);
      }
    });
  }

  public void moveCamera(CameraUpdate update) {
    CameraPosition next = update.getCameraPosition(this);
    if (next != null) {
      cameraPosition = next;
    }
  }

  /** Applied at once: the recorded camera is where the animation ends. */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  /** Centre of the bounds, at the largest zoom (512 px tiles) that fits them in the view less padding. */
  public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
    float density = mapView.getResources().getDisplayMetrics().density;
    double width = (mapView.getWidth() - padding[0] - padding[2]) / density;
    double height = (mapView.getHeight() - padding[1] - padding[3]) / density;
    double zoom = cameraPosition.zoom;
    if (width > 0 && height > 0) {
      double spanX = (bounds.getLonEast() - bounds.getLonWest()) / 360;
      double spanY = (mercatorY(bounds.getLatNorth()) - mercatorY(bounds.getLatSouth())) / (2 * Math.PI);
      zoom = Math.min(Math.log(width / (512 * spanX)), Math.log(height / (512 * spanY))) / Math.log(2);
      zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
    }
    return new CameraPosition(bounds.getCenter(), zoom, cameraPosition.tilt, cameraPosition.bearing);
  }

  private static double mercatorY(double latitude) {
    return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public LocationComponent getLocationComponent() {
    return locationComponent;
  }
}
