/*
 * Base activity that holds the Mapbox map, null until assigned, plus an empty onMapReady hook.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

public class MapActivityBase extends AppCompatActivity {
    public com.mapbox.mapboxsdk.maps.MapboxMap map = null;

    public void onMapReady(){}
}
