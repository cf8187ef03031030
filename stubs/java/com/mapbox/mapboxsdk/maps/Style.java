// Stand-in for the Mapbox Maps SDK 9.x Style: records the sources, layers and images the app adds;
// no renderer.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.CannotAddLayerException;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.CannotAddSourceException;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Style {
  private final Map<String, Source> sources = new LinkedHashMap<>();
  private final Map<String, Layer> layers = new LinkedHashMap<>();
  private final Map<String, Bitmap> images = new HashMap<>();
  private boolean fullyLoaded;

  public void addSource(Source source) {
    validateState("addSource");
    if (sources.containsKey(source.getId())) {
      throw new CannotAddSourceException("Source " + source.getId() + " already exists");
    }
    sources.put(source.getId(), source);
  }

  public Source getSource(String id) {
    validateState("getSource");
    return sources.get(id);
  }

  public List<Source> getSources() {
    validateState("getSources");
    return new ArrayList<>(sources.values());
  }

  public boolean removeSource(String sourceId) {
    validateState("removeSource");
    return sources.remove(sourceId) != null;
  }

  public void addLayer(Layer layer) {
    validateState("addLayer");
    if (layers.containsKey(layer.getId())) {
      throw new CannotAddLayerException("Layer " + layer.getId() + " already exists");
    }
    layers.put(layer.getId(), layer);
  }

  public Layer getLayer(String id) {
    validateState("getLayer");
    return layers.get(id);
  }

  public List<Layer> getLayers() {
    validateState("getLayers");
    return new ArrayList<>(layers.values());
  }

  public boolean removeLayer(String layerId) {
    validateState("removeLayer");
    return layers.remove(layerId) != null;
  }

  /**
   * The sdf flag is ignored in this stub; the SDK uses it to draw the image as a recolourable
   * signed distance field.
   */
  public void addImage(String name, Bitmap image, boolean sdf) {
    validateState("addImage");
    images.put(name, image);
  }

  public Bitmap getImage(String id) {
    validateState("getImage");
    return images.get(id);
  }

  public void removeImage(String name) {
    validateState("removeImage");
    images.remove(name);
  }

  public boolean isFullyLoaded() {
    return fullyLoaded;
  }

  void onDidFinishLoadingStyle() {
    fullyLoaded = true;
  }

  /** Called when another style replaces this one: it can no longer be used. */
  void clear() {
    fullyLoaded = false;
    sources.clear();
    layers.clear();
    images.clear();
  }

  private void validateState(String methodCall) {
    if (!fullyLoaded) {
      throw new IllegalStateException(String.format(Locale.US, "Calling %s when a newer style is loading/has loaded.", methodCall));
    }
  }

  public static class Builder {
    /**
     * The uri is ignored in this stub, unlike the SDK, whose builder keeps it as the style to
     * load.
     */
    public Builder fromUri(String uri) {
      return this;
    }
  }

  public interface OnStyleLoaded {
    void onStyleLoaded(Style style);
  }
}
