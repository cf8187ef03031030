/*
 * Once the map is ready, stores it on the direction screen, loads a remote vector style and draws
 * the trip: one route request per consecutive waypoint pair, and one pin source, image and symbol
 * layer per waypoint. Route lines are drawn later by RouteResponseListener, which reads the same
 * static mapStyle set here, so the style has to be stored before any request is sent. After the
 * pins are placed, the camera is fitted to the waypoints. If location permission is granted, the
 * location component and a high-accuracy location engine are started, feeding the activity's
 * locationCallback. Gestures are then limited to scroll and zoom.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import utils.TextHelper;

import com.huranav.vpersian.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.online.huranav.Activity.DirectionActivity;

import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import app.map.ResultCallback;
import permission.PermissionChecker;
import routing.RouteRequest;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;

import java.util.ArrayList;
import java.util.Objects;

public final class DirectionMapCallback implements com.mapbox.mapboxsdk.maps.OnMapReadyCallback {

    public final DirectionActivity activity;

    public DirectionMapCallback(DirectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(com.mapbox.mapboxsdk.maps.MapboxMap mapboxMap) {

        activity.map = mapboxMap;

        com.mapbox.mapboxsdk.maps.Style.Builder builder = new com.mapbox.mapboxsdk.maps.Style.Builder();
        builder.fromUri("https://map.ir/vector/styles/main/main_mobile_style.json");
        mapboxMap.setStyle(builder, new com.mapbox.mapboxsdk.maps.Style.OnStyleLoaded() {
            @Override
            public final void onStyleLoaded(com.mapbox.mapboxsdk.maps.Style style) {

                // Stored before the route loop because each RouteResponseListener adds its line to
                // this shared static style when its reply arrives.
                DirectionActivity.mapStyle = style;

                // For N waypoints this sends N-1 requests: 3 waypoints give the pairs (0,1) and
                // (1,2), and 0 or 1 waypoint sends none.
                for (int i = 0; i < activity.waypoints.size() - 1; i++) {

                    // Coordinates are kept as strings and parsed here, so a non-numeric value
                    // throws NumberFormatException and ends this style callback.
                    double fromLatitude = Double.parseDouble(activity.waypoints.get(i).latitude);
                    double fromLongitude = Double.parseDouble(activity.waypoints.get(i).longitude);
                    double toLatitude = Double.parseDouble(activity.waypoints.get(i + 1).latitude);
                    double toLongitude = Double.parseDouble(activity.waypoints.get(i + 1).longitude);

                    final RouteRequest request = new RouteRequest(fromLatitude, fromLongitude, toLatitude, toLongitude, "route", new ArrayList<>());
                    // The listener keeps the pair index i, so each segment's line source and layer
                    // get their own ids.
                    ResultCallback handler = new RouteResponseListener(activity, i);
                    DirectionActivity.routeService.requestRoute(request, handler);
                }

                for (int i = 0; i < activity.waypoints.size(); i++) {

                    double Latitude = Double.parseDouble(activity.waypoints.get(i).latitude);
                    double Longitude = Double.parseDouble(activity.waypoints.get(i).longitude);

                    // routePoints is static and is appended to, not cleared, in this callback, and
                    // it later drives the camera fit.
                    DirectionActivity.routePoints.add(new LatLng(Latitude, Longitude));

                    ArrayList<Feature> pinLocationFeatures = new ArrayList<>();
                    pinLocationFeatures.add(Feature.fromGeometry(Point.fromLngLat(Longitude, Latitude)));
                    FeatureCollection pinLocationFeatureCollection = FeatureCollection.fromFeatures(pinLocationFeatures);

                    // The source id, layer id and image name are all built from i, so each
                    // waypoint gets its own set; Mapbox rejects a source or layer whose id already
                    // exists in the style.
                    GeoJsonSource pinSource = new GeoJsonSource(TextHelper.numbered("source", i), pinLocationFeatureCollection);
                    DirectionActivity.mapStyle.addSource(pinSource);

                    Bitmap icon_start = BitmapFactory.decodeResource(activity.getResources(), R.drawable.start);
                    Bitmap icon_finish = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pinish);

                    // The first waypoint gets the start icon, and every later one, intermediate
                    // stops included, gets the finish icon.
                    if (i == 0) {
                        DirectionActivity.mapStyle.addImage("image" + i, icon_start, false);
                    } else {
                        DirectionActivity.mapStyle.addImage("image" + i, icon_finish, false);
                    }

                    Layer pinLayer = new SymbolLayer(TextHelper.numbered("layer", i), TextHelper.numbered("source", i));
                    // Icons are drawn at 20% scale and 80% opacity, and overlap is allowed so that
                    // nearby pins are not dropped by collision checks.
                    pinLayer.setProperties(PropertyFactory.iconImage("image" + i),
                            PropertyFactory.iconSize(0.2f),
                            PropertyFactory.iconOpacity(0.8f),
                            PropertyFactory.iconAllowOverlap(true));
                    DirectionActivity.mapStyle.addLayer(pinLayer);
                }

                activity.fitBounds(DirectionActivity.routePoints);

                activity.fitBounds(DirectionActivity.routePoints);

                // Location tracking is set up only with permission; without it the map still shows
                // the pins and route lines but no user position.
                if (PermissionChecker.hasLocationPermission(activity)) {

                    // Get an instance of the component
                    LocationComponent locationComponent = activity.map.getLocationComponent();
                    // The puck is styled with elevation 5 and a blue accuracy circle at 20% alpha.
                    LocationComponentOptions.Builder optionsBuilder = LocationComponentOptions.builder(activity);
                    optionsBuilder.elevation(5.0f);
                    optionsBuilder.accuracyAlpha(0.2f);
                    optionsBuilder.accuracyColor(Color.BLUE);

                    LocationComponentOptions activationOptions = optionsBuilder.build();

                    com.mapbox.mapboxsdk.maps.Style loadedStyle = DirectionActivity.mapStyle;
                    // The activation options require a non-null, fully loaded style. Either
                    // exception would end this callback before the gesture settings below are
                    // applied.
                    Objects.requireNonNull(loadedStyle,
                            "Style in LocationComponentActivationOptions is null. Make sure the Style object isn't null. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    if (!loadedStyle.isFullyLoaded()) {
                        throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    }

                    // Activate with the built options
                    locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(activity, loadedStyle).locationComponentOptions(activationOptions).useDefaultLocationEngine(false).build());


                    // The component was activated without its default location engine, so updates
                    // are requested separately below with the activity's own engine and callback.
                    locationComponent.setLocationComponentEnabled(true);

                    // Set the component's camera mode
                    locationComponent.setCameraMode(CameraMode.TRACKING);

                    // Set the component's render mode
                    locationComponent.setRenderMode(RenderMode.COMPASS);

                    // Kept on the activity, which also owns the interval, timeout and callback
                    // used for the request.
                    activity.locationEngine = LocationEngineProvider.getBestLocationEngine(activity);

                    // updateInterval is the request interval and locationTimeout the maximum wait
                    // time, both taken from the activity, with high-accuracy priority.
                    LocationEngineRequest.Builder builder = new LocationEngineRequest.Builder(activity.updateInterval);
                    builder.setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY);
                    builder.setMaxWaitTime(activity.locationTimeout);
                    LocationEngineRequest options1 = builder.build();

                    // Updates are delivered on the main looper, so locationCallback runs on the UI
                    // thread.
                    activity.locationEngine.requestLocationUpdates(options1, activity.locationCallback, activity.getMainLooper());

                    // Asks for the last known fix so that the callback can act before the first
                    // periodic update arrives.
                    activity.locationEngine.getLastLocation(activity.locationCallback);


                    // Register a listener on the component
                    final NoopLocationCallback callback = new NoopLocationCallback();
                    // This listener ignores clicks on the location puck.
                    locationComponent.addOnLocationClickListener(callback);
                }

                // Configure gesture settings
                com.mapbox.mapboxsdk.maps.UiSettings uiSettings = activity.map.getUiSettings();
                // Pan and zoom stay on while tilt and rotation gestures are turned off, which
                // keeps the map flat.
                uiSettings.setScrollGesturesEnabled(true);
                uiSettings.setZoomGesturesEnabled(true);
                uiSettings.setTiltGesturesEnabled(false);
                uiSettings.setRotateGesturesEnabled(false);

            }
        });
    }
}
