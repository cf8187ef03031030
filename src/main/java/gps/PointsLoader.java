package gps;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import app.listeners.MapActivityBase;

import com.mapbox.mapboxsdk.maps.q_2;
import com.online.huranav.Service.MainService;

import java.lang.ref.WeakReference;

/**
 * The activity is held weakly so that a pending location callback does not keep a finished
 * activity alive.
 */
public final class PointsLoader implements h4.b_2 {
    public long updateCount = 0;
    public WeakReference<MapActivityBase> activityRef = null;

    public PointsLoader(MapActivityBase activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public final void b(@NonNull Exception e) {
        Log.d("LocationChangeActivity", e.getLocalizedMessage());
        MapActivityBase activity = activityRef.get();
    }

    @Override
    public final void a(@NonNull Object result) {
        // result must be an h4.f_2. A null location, or an activity that is already gone, makes
        // the callback do nothing.
        Location loc = ((h4.f_2) result).d();
        if (loc != null) {
            MapActivityBase activity = activityRef.get();
            if (activity != null) {
                // The fix is saved before any map work, even when the map is not yet available.
                MainService.saveLocation(activity, loc);
                // onMapReady fires only for the first saved fix. updateCount counts saved fixes,
                // not callbacks.
                if(updateCount == 0){
                    activity.onMapReady();
                }
                updateCount++;

                q_2 map = activity.map;
                if (map != null) {
                    r4.g_2 component = map.j;
                    component.c();
                    component.o(loc, false);
                }
            }
        }
    }
}
