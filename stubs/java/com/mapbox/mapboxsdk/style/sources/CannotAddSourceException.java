// Stand-in for the Mapbox Maps SDK 9.x CannotAddSourceException: a source id added twice.
package com.mapbox.mapboxsdk.style.sources;

public class CannotAddSourceException extends RuntimeException {
  public CannotAddSourceException(String message) {
    super(message);
  }
}
