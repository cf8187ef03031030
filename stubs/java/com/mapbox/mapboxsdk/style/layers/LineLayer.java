// Stand-in for the Mapbox Maps SDK 9.x LineLayer: lines drawn from a source.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {
  private final String sourceId;

  public LineLayer(String layerId, String sourceId) {
    super(layerId);
    this.sourceId = sourceId;
  }

  public String getSourceId() {
    return sourceId;
  }

  public LineLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
