// Stand-in for the Mapbox Maps SDK 9.x LocationComponent: records activation, enabled state,
// camera/render mode, the last forced location and click listeners; a tracking camera follows
// the forced location. No puck is drawn.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationComponent {
  private final MapboxMap mapboxMap;
  private final List<OnLocationClickListener> onLocationClickListeners = new CopyOnWriteArrayList<>();
  private LocationComponentActivationOptions activationOptions;
  private boolean isEnabled;
  private int cameraMode = CameraMode.NONE;
  private int renderMode = RenderMode.NORMAL;
  private Location lastLocation;

  public LocationComponent(MapboxMap mapboxMap) {
    this.mapboxMap = mapboxMap;
  }

  public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
    this.activationOptions = activationOptions;
  }

  /** Stand-in record: the options of the last activation. */
  public LocationComponentActivationOptions getActivationOptions() {
    return activationOptions;
  }

  public void setLocationComponentEnabled(boolean isEnabled) {
    checkActivationState();
    this.isEnabled = isEnabled;
    follow();
  }

  public boolean isLocationComponentEnabled() {
    checkActivationState();
    return isEnabled;
  }

  public void setCameraMode(int cameraMode) {
    checkActivationState();
    this.cameraMode = cameraMode;
    follow();
  }

  public void setRenderMode(int renderMode) {
    checkActivationState();
    // Only recorded here; in the SDK the render mode changes how the puck is drawn.
    this.renderMode = renderMode;
  }

  public void forceLocationUpdate(Location location) {
    checkActivationState();
    if (location != null) {
      lastLocation = location;
      follow();
    }
  }

  public Location getLastKnownLocation() {
    checkActivationState();
    return lastLocation;
  }

  public void addOnLocationClickListener(OnLocationClickListener listener) {
    // Kept but never called in this stub, as nothing is drawn to tap; the SDK calls them when the
    // puck is tapped.
    onLocationClickListeners.add(listener);
  }

  private void follow() {
    boolean tracking = cameraMode == CameraMode.TRACKING || cameraMode == CameraMode.TRACKING_COMPASS
        || cameraMode == CameraMode.TRACKING_GPS || cameraMode == CameraMode.TRACKING_GPS_NORTH;
    if (isEnabled && tracking && lastLocation != null) {
      mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation)));
    }
  }

  private void checkActivationState() {
    if (activationOptions == null) {
      throw new LocationComponentNotInitializedException();
    }
  }
}
