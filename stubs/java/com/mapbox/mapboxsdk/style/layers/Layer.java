// Stand-in for the Mapbox Maps SDK 9.x Layer: records the properties set on it; no renderer.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
  private final String id;
  /** Stand-in record: property name (e.g. "icon-image") to the value last set. */
  public final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

  protected Layer(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setProperties(PropertyValue<?>... properties) {
    for (PropertyValue<?> property : properties) {
      this.properties.put(property.name, property);
    }
  }
}
