// Stand-in for the Mapbox Maps SDK 9.x LineLayer: lines drawn from a source.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {
  public LineLayer(String layerId, String sourceId) {
    super(layerId);
  }
}
