// Stand-in for the Mapbox Maps SDK 9.x LocationComponentOptions (+ Builder): the puck's look, which
// no renderer draws here.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {
  LocationComponentOptions() {
  }

  public static Builder builder(Context context) {
    return new Builder();
  }

  public static final class Builder {
    Builder() {
    }

    public Builder elevation(float elevation) {
      return this;
    }

    public Builder accuracyAlpha(float accuracyAlpha) {
      return this;
    }

    public Builder accuracyColor(int accuracyColor) {
      return this;
    }

    public LocationComponentOptions build() {
      return new LocationComponentOptions();
    }
  }
}
