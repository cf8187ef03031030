// Stand-in for the Mapbox Maps SDK 9.x LocationComponentActivationOptions (+ Builder).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {
  private final Context context;
  private final Style style;
  private final LocationComponentOptions locationComponentOptions;
  private final boolean useDefaultLocationEngine;

  private LocationComponentActivationOptions(Builder builder) {
    this.context = builder.context;
    this.style = builder.style;
    this.locationComponentOptions = builder.locationComponentOptions;
    this.useDefaultLocationEngine = builder.useDefaultLocationEngine;
  }

  public static Builder builder(Context context, Style fullyLoadedMapStyle) {
    return new Builder(context, fullyLoadedMapStyle);
  }

  public Context context() {
    return context;
  }

  public Style style() {
    return style;
  }

  public LocationComponentOptions locationComponentOptions() {
    return locationComponentOptions;
  }

  public boolean useDefaultLocationEngine() {
    return useDefaultLocationEngine;
  }

  public static class Builder {
    private final Context context;
    private final Style style;
    private LocationComponentOptions locationComponentOptions;
    private boolean useDefaultLocationEngine = true;

    public Builder(Context context, Style style) {
      this.context = context;
      this.style = style;
    }

    public Builder locationComponentOptions(LocationComponentOptions locationComponentOptions) {
      this.locationComponentOptions = locationComponentOptions;
      return this;
    }

    public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
      this.useDefaultLocationEngine = useDefaultLocationEngine;
      return this;
    }

    public LocationComponentActivationOptions build() {
      if (context == null) {
        throw new NullPointerException("Context in LocationComponentActivationOptions is null.");
      }
      if (style == null) {
        throw new NullPointerException("Style in LocationComponentActivationOptions is null. Make sure the Style object"
            + " isn't null. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
      }
      if (!style.isFullyLoaded()) {
        throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the"
            + " map to fully load before passing the Style object to LocationComponentActivationOptions.");
      }
      return new LocationComponentActivationOptions(this);
    }
  }
}
