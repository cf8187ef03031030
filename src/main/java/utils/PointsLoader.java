/*
 * Location engine callback that saves each fix through MainService.saveLocation and pushes it to
 * the map's location component. It holds the activity weakly so a pending callback does not keep a
 * finished activity alive. updateCount lets the activity's onMapReady run once, on the first fix
 * that reaches a live activity.
 */
package utils;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import app.listeners.MapActivityBase;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.online.huranav.Service.MainService;

import java.lang.ref.WeakReference;

public final class PointsLoader implements LocationEngineCallback<LocationEngineResult> {
    public long updateCount = 0;
    public WeakReference<MapActivityBase> activityRef = null;

    public PointsLoader(MapActivityBase activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        // String.valueOf turns a null message into the text "null", so Log.d always gets a string.
        Log.d("LocationChangeActivity", String.valueOf(e.getLocalizedMessage()));
        MapActivityBase activity = activityRef.get();
    }

    @Override
    public final void onSuccess(LocationEngineResult result) {
        // A null location, or an activity that is already gone, makes
        // the callback do nothing.
        Location loc = result.getLastLocation();
        if (loc != null) {
            MapActivityBase activity = activityRef.get();
            if (activity != null) {
                MainService.saveLocation(activity, loc);
                // updateCount rises only after a fix reaches a live activity. A fix that arrives
                // with the activity gone therefore leaves the first-fix call still pending.
                if(updateCount == 0){
                    activity.onMapReady();
                }
                updateCount++;

                MapboxMap map = activity.map;
                if (map != null) {
                    LocationComponent component = map.getLocationComponent();
                    component.forceLocationUpdate(loc);
                }
            }
        }
    }
}
