// Stand-in for the Map.ir Android SDK MapView: the (stand-in) Mapbox MapView under Map.ir's name.
package ir.map.sdk_map.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends com.mapbox.mapboxsdk.maps.MapView {
  public MapView(Context context) {
    super(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
