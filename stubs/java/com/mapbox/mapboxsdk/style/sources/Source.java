// Stand-in for the Mapbox Maps SDK 9.x Source: an id for the data layers draw.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
  private final String id;

  protected Source(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
