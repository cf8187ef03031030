// Stand-in for the Mapbox Maps SDK 9.x SymbolLayer: icons drawn from a source.
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {
  public SymbolLayer(String layerId, String sourceId) {
    super(layerId);
  }
}
