/*
 * Sets up the map once Mapbox reports it ready: the map is stored on the activity, a remote style
 * is requested, and all further work waits for that style to load. The style is then published for
 * other listeners and the camera moves to the activity's default view. When location permission is
 * granted, the location component is activated and a location engine starts sending fixes to
 * activity.locationCallback. Gesture flags are set last and match those CommandTextWatcher
 * restores after routing.
 */
package app.listeners;

import android.graphics.Color;

import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.online.huranav.Activity.MainActivity;

import permission.PermissionChecker;

import java.util.Objects;

public final class MapReadyListener implements com.mapbox.mapboxsdk.maps.OnMapReadyCallback {
    public final MainActivity activity;

    public MapReadyListener(MainActivity activity){
        this.activity = activity;
    }

    /**
     * Lint's permission warning is suppressed because the location calls sit behind a runtime
     * PermissionChecker check.
     */
    @SuppressWarnings( {"MissingPermission"})
    @Override
    public final void onMapReady(com.mapbox.mapboxsdk.maps.MapboxMap mapboxMap) {
        // Stored before setStyle so the style callback and other listeners reach the map through
        // activity.map.
        activity.map = mapboxMap;

        com.mapbox.mapboxsdk.maps.Style.Builder builder = new com.mapbox.mapboxsdk.maps.Style.Builder();
        builder.fromUri("https://map.ir/vector/styles/main/main_mobile_style.json");
        // Everything below needs the style, so it runs inside the style-loaded callback rather
        // than straight after setStyle().
        activity.map.setStyle(builder, new com.mapbox.mapboxsdk.maps.Style.OnStyleLoaded() {
            @Override
            public final void onStyleLoaded(com.mapbox.mapboxsdk.maps.Style style) {
                // Kept in a static field because other listeners add and remove routing layers
                // through MainActivity.mapStyle.
                MainActivity.mapStyle = style;
                // The camera starts at the activity's default position and zoom; once tracking
                // mode is set below, the camera follows reported locations instead.
                activity.map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(activity.defaultLatLng,activity.defaultZoom));
                // Location setup runs only when PermissionChecker.hasLocationPermission(activity) returns
                // true; the camera move
                // and UI flags run either way.
                if (PermissionChecker.hasLocationPermission(activity)) {
                    // The puck sits at elevation 5, and its accuracy circle is drawn blue at 0.2
                    // alpha.
                    LocationComponentOptions.Builder builder = LocationComponentOptions.builder(activity);
                    builder.elevation(5f);
                    builder.accuracyAlpha(0.2f);
                    builder.accuracyColor(Color.BLUE);
                    LocationComponentOptions locationOptions = builder.build();
                    LocationComponent m = activity.map.getLocationComponent();
                    // The location component can only be activated with a fully loaded style
                    com.mapbox.mapboxsdk.maps.Style loadedStyle = MainActivity.mapStyle;
                    Objects.requireNonNull(loadedStyle,
                            "Style in LocationComponentActivationOptions is null. Make sure the Style object isn't null. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    if (!loadedStyle.isFullyLoaded()) {
                        throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    }
                    // useDefaultLocationEngine(false) gives the component no engine of its own, so
                    // it shows only the locations that are pushed to it.
                    m.activateLocationComponent(LocationComponentActivationOptions.builder(activity,loadedStyle).locationComponentOptions(locationOptions).useDefaultLocationEngine(false).build());
                    m.setLocationComponentEnabled(true);
                    // TRACKING keeps the camera on the user, and COMPASS draws the puck with a
                    // bearing arrow.
                    m.setCameraMode(CameraMode.TRACKING);
                    m.setRenderMode(RenderMode.COMPASS);
                    // getBestLocationEngine chooses the engine available on the device; the result
                    // is stored on the activity.
                    activity.locationEngine = LocationEngineProvider.getBestLocationEngine(activity);
                    // The builder's argument is the desired update interval; setMaxWaitTime lets
                    // the engine batch fixes for up to pollInterval before delivering them.
                    LocationEngineRequest.Builder builder2 = new LocationEngineRequest.Builder(activity.updateInterval);
                    builder2.setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY);
                    builder2.setMaxWaitTime(activity.pollInterval);
                    LocationEngineRequest locationRequest = builder2.build();
                    // Updates use activity.updateInterval and activity.pollInterval, and go to
                    // locationCallback on the main looper.
                    activity.locationEngine.requestLocationUpdates(locationRequest, activity.locationCallback, activity.getMainLooper());
                    // Asks once for the cached last fix, so the callback gets a position before
                    // the first periodic update arrives.
                    activity.locationEngine.getLastLocation(activity.locationCallback);

                    // Clicks on the location puck are consumed by a listener that does nothing.
                    EmptyLocationListener emptyLocationListener = new EmptyLocationListener();
                    m.addOnLocationClickListener(emptyLocationListener);
                }
                com.mapbox.mapboxsdk.maps.UiSettings uiSettings = activity.map.getUiSettings();
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setZoomGesturesEnabled(true);
                uiSettings.setTiltGesturesEnabled(false);
                uiSettings.setRotateGesturesEnabled(false);
            }
        });
    }
}
