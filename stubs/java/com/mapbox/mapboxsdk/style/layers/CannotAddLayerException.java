// Stand-in for the Mapbox Maps SDK 9.x CannotAddLayerException: a layer id added twice.
package com.mapbox.mapboxsdk.style.layers;

public class CannotAddLayerException extends RuntimeException {
  public CannotAddLayerException(String message) {
    super(message);
  }
}
