// Stand-in for the Map.ir Android SDK entry point: starts the (stand-in) Mapbox SDK it is built on.
package ir.map.sdk_map;

import android.content.Context;

import com.mapbox.mapboxsdk.Mapbox;

public final class Mapir {
  private Mapir() {
  }

  /** Map.ir tiles are authorised by the API key, so Mapbox gets no Mapbox access token. */
  public static synchronized Mapir init(Context context, String apiKey) {
    Mapbox.getInstance(context, null);
    return new Mapir();
  }
}
