// Stand-in for the Mapbox Maps SDK 9.x CameraUpdate: turns the map's camera into a new one.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
  CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
