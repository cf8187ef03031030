// Stand-in for the Mapbox Maps SDK 9.x LocationComponentOptions (+ Builder): the puck's look.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {
  private final float elevation;
  private final float accuracyAlpha;
  private final int accuracyColor;

  LocationComponentOptions(float elevation, float accuracyAlpha, int accuracyColor) {
    this.elevation = elevation;
    this.accuracyAlpha = accuracyAlpha;
    this.accuracyColor = accuracyColor;
  }

  /** A builder starting from the stand-in defaults (the SDK reads them from its default style). */
  public static Builder builder(Context context) {
    return new Builder();
  }

  public float elevation() {
    return elevation;
  }

  public float accuracyAlpha() {
    return accuracyAlpha;
  }

  public int accuracyColor() {
    return accuracyColor;
  }

  public static final class Builder {
    private float elevation = 4f;
    private float accuracyAlpha = 0.15f;
    private int accuracyColor = 0xFF4A90E2;

    Builder() {
    }

    public Builder elevation(float elevation) {
      this.elevation = elevation;
      return this;
    }

    public Builder accuracyAlpha(float accuracyAlpha) {
      this.accuracyAlpha = accuracyAlpha;
      return this;
    }

    public Builder accuracyColor(int accuracyColor) {
      this.accuracyColor = accuracyColor;
      return this;
    }

    public LocationComponentOptions build() {
      return new LocationComponentOptions(elevation, accuracyAlpha, accuracyColor);
    }
  }
}
