// Stand-in for the Mapbox Maps SDK 9.x MapView: an empty view holding one MapboxMap; no renderer.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.exceptions.MapboxConfigurationException;

public class MapView extends FrameLayout {
  private final MapboxMap mapboxMap;
  private boolean destroyed;

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode() && !Mapbox.hasInstance()) {
      throw new MapboxConfigurationException();
    }
    mapboxMap = new MapboxMap(this);
  }

  /** The map is handed over on the main looper, as a loaded map calls back. */
  public void getMapAsync(final OnMapReadyCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!destroyed) {
        callback.onMapReady(mapboxMap);
      }
    });
  }

  public void onCreate(Bundle savedInstanceState) {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onLowMemory() {
  }

  public void onDestroy() {
    destroyed = true;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
