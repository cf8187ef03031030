// Stand-in for the Mapbox Maps SDK 9.x MapboxConfigurationException.
package com.mapbox.mapboxsdk.exceptions;

public class MapboxConfigurationException extends RuntimeException {
  public MapboxConfigurationException() {
    this("\nUsing MapView requires calling Mapbox.getInstance(Context context, String apiKey) before inflating or creating the view.");
  }

  public MapboxConfigurationException(String message) {
    super(message);
  }
}
