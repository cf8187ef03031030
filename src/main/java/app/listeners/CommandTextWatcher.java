/*
 * Treats the watched text as a command channel for MainActivity: only onTextChanged acts, and only
 * when the whole text equals "Finish" or "ExitRouting". "Finish" cancels the shared refresh and
 * service timers, resets the service's elapsed count, stops the service and closes the activity.
 * "ExitRouting" hides the routing panel and removes the route line, the marker layers, the sources
 * and the images that RouteCallback adds under the same ids. It then restores the gesture flags
 * MapReadyListener sets and flies back to the last known position.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import app.prefs.AppState;

public final class CommandTextWatcher implements TextWatcher {

    public final MainActivity activity;

    public CommandTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("Finish")) {
            // Either timer may not have been started yet, hence the null checks before each
            // cancel.
            if (MainActivity.refreshTimer != null) {
                MainActivity.refreshTimer.cancel();
            }

            if (MainService.timer != null) {
                MainService.timer.cancel();
            }
            // elapsedSeconds is static on MainService, so without this reset it would carry into
            // the next session.
            MainService.elapsedSeconds = 0;
            activity.stopService(activity.serviceIntent);
            activity.finish();
        } else if (s.toString().equals("ExitRouting")) {
            MainActivity.routingLayout.setVisibility(View.GONE);
            MainActivity.mapStyle.removeLayer("layerRouting");
            MainActivity.mapStyle.removeSource("sourceRouting");
            MainActivity.mapStyle.removeLayer("layerStartPoint");
            MainActivity.mapStyle.removeLayer("layerFinishPoint");
            MainActivity.mapStyle.removeSource("sourceStartPoint");
            MainActivity.mapStyle.removeSource("sourceFinishPoint");
            MainActivity.mapStyle.removeImage("startImage");
            MainActivity.mapStyle.removeImage("FinishImage");
            com.mapbox.mapboxsdk.maps.UiSettings uiSettings = activity.map.getUiSettings();
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            if (AppState.lastLocation != null) {
                LatLng pos = AppState.getLastLatLng();
                // Zoom 15 matches the level UpdateTimerTask uses when it moves the camera to a
                // target.
                activity.map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(pos, 15.0));
            } else {
                Toast.makeText(activity, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
