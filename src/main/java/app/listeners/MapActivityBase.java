package app.listeners;

import compat.CompatActivity;

public class MapActivityBase extends CompatActivity {
    public com.mapbox.mapboxsdk.maps.q_2 map = null;

    public void onMapReady(){}
}
