// Stand-in for the Mapbox Maps SDK 9.x GeoJsonSource: keeps the (served mapbox-sdk-geojson)
// features it is given; no renderer.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;

public class GeoJsonSource extends Source {
  private FeatureCollection featureCollection;

  public GeoJsonSource(String id, FeatureCollection features) {
    super(id);
    this.featureCollection = features;
  }

  /** Stand-in record: the features last given. */
  public FeatureCollection getFeatureCollection() {
    return featureCollection;
  }
}
