/*
 * Periodic tick for MainActivity, moved onto the UI thread because it touches views and the map.
 * While AppState.tokenExpired is set, it sends one token refresh, and if the flag is still set on
 * a later tick it ends the session and opens LoginActivity. Otherwise it consumes the one-shot
 * camera and route targets left in AppState, starting a route request through
 * MainActivity.routeService. It then redraws the timer label from MainService's clock, refreshing
 * statistics every ten seconds.
 */
package app.listeners;

import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import java.util.ArrayList;
import java.util.TimerTask;

import utils.AppPrefs;
import app.prefs.AppState;

public final class UpdateTimerTask extends TimerTask {
    public final MainActivity activity;

    public UpdateTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(AppState.tokenExpired) {
                    // Example: the first expired tick makes pendingRequest 1 and sends the
                    // request; if TokenResponseListener has not reset it to 0 by the next tick,
                    // the count reaches 2 and the else branch logs out.
                    activity.pendingRequest++;
                    if (activity.pendingRequest == 1) {
                        com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
                        String address = AppPrefs.getBaseUrl(activity) + "oauth/token";
                        TokenRequest request = new TokenRequest(activity, address,
                                new TokenResponseListener(activity),
                                new TokenErrorListener(activity));
                        // Initial timeout 0, with Volley's default retry count and backoff
                        // multiplier.
                        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(request);
                    } else {
                        if (MainActivity.refreshTimer != null) {
                            MainActivity.refreshTimer.cancel();
                        }
                        if (MainService.timer != null) {
                            MainService.timer.cancel();
                        }
                        MainService.elapsedSeconds = 0;
                        activity.stopService(activity.serviceIntent);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                }else {
                    LatLng moveToPos = AppState.cameraTarget;
                    if (moveToPos != null) {
                        activity.map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(moveToPos, 15.0));
                        // Cleared after use, so each target moves the camera only once.
                        AppState.cameraTarget = null;
                    }
                    LatLng routePoint = AppState.routeTarget;
                    if (routePoint != null) {
                        LatLng currentPoint = AppState.getLastLatLng();
                        // destination is recorded even when there is no current fix and no route
                        // is requested.
                        MainActivity.destination = routePoint;
                        if (currentPoint != null) {
                            Double originLat = currentPoint.getLatitude();
                            Double originLng = currentPoint.getLongitude();
                            Double destLat = routePoint.getLatitude();
                            Double destLng = routePoint.getLongitude();

                            ArrayList waypoints = new ArrayList<>();

                            // The request goes from the last known position to the target, with an
                            // empty waypoint list.
                            routing.RouteRequest routeRequest = new routing.RouteRequest(originLat, originLng,
                                    destLat, destLng, "route", waypoints);

                            MainActivity.routeService.requestRoute(routeRequest, new RouteCallback(activity, currentPoint, routePoint));
                        } else {
                            Toast.makeText(activity, "سیگنال جی پی اس در دسترس نیست", Toast.LENGTH_SHORT).show();
                        }
                        // Cleared in both cases, so a target without a GPS fix is dropped rather
                        // than retried.
                        AppState.routeTarget = null;
                    }

                    Location currentLocation = AppState.lastLocation;
                    String dots;
                    // Example: at seconds 20, statistics are loaded, showing the up-down arrows on
                    // success or the shaded blocks on failure; at seconds 23, or on any tick while
                    // currentScreen is "Payment", the smiley is shown.
                    if (MainService.seconds % 10 == 0){
                        if(!MainActivity.currentScreen.equals("Payment")){
                            if (activity.loadStatistics()) {
                                dots = " ↑↓ ";
                            } else {
                                dots = " ░░ ";
                            }
                        }else {
                            dots = " ☺ ";
                            Log.e("T-A-G", "Main ---> Paying");
                        }
                    }else {
                        dots = " ☺ ";
                    }

                    // Each field is zero-padded to two digits: hours 1, minutes 5 and seconds 9
                    // give 01:05:09 after the status marker.
                    activity.timerText.setText(dots + String.format("%02d:%02d:%02d", MainService.hours, MainService.minutes, MainService.seconds));

                }
            }
        });
    }
}
