// Stand-in for the Mapbox Maps SDK 9.x PaintPropertyValue: a paint property of a layer.
package com.mapbox.mapboxsdk.style.layers;

public class PaintPropertyValue<T> extends PropertyValue<T> {
  public PaintPropertyValue(String name, T value) {
    super(name, value);
  }
}
