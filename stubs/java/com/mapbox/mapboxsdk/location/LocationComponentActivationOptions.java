// Stand-in for the Mapbox Maps SDK 9.x LocationComponentActivationOptions (+ Builder).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {
  private final Style style;

  private LocationComponentActivationOptions(Builder builder) {
    this.style = builder.style;
  }

  public static Builder builder(Context context, Style fullyLoadedMapStyle) {
    return new Builder(context, fullyLoadedMapStyle);
  }

  public Style style() {
    return style;
  }

  public static class Builder {
    private final Context context;
    private final Style style;

    public Builder(Context context, Style style) {
      this.context = context;
      this.style = style;
    }

    /**
     * Argument ignored in this stub; the SDK keeps these options to style the puck.
     */
    public Builder locationComponentOptions(LocationComponentOptions locationComponentOptions) {
      return this;
    }

    /**
     * Ignored here; in the SDK, true lets activation supply a default location engine.
     */
    public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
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
