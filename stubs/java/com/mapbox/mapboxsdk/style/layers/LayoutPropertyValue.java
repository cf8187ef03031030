// Stand-in for the Mapbox Maps SDK 9.x LayoutPropertyValue: a layout property of a layer.
package com.mapbox.mapboxsdk.style.layers;

public class LayoutPropertyValue<T> extends PropertyValue<T> {
  public LayoutPropertyValue(String name, T value) {
    super(name, value);
  }
}
