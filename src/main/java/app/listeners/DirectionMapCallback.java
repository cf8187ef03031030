package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.widget.y_2;

import com.huranav.vpersian.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.online.huranav.Activity.DirectionActivity;

import location.ActivationOptions;
import location.LocationComponent;
import location.LocationOptions;
import locationengine.LocationEngines;
import locationrequest.LocationRequest;
import app.map.ResultCallback;
import permissions.PermissionChecker;
import routing.RouteRequest;
import styling.LayerProperties;

import java.util.ArrayList;
import java.util.Objects;

public final class DirectionMapCallback implements com.mapbox.mapboxsdk.maps.t_2 {

    public final DirectionActivity activity;

    public DirectionMapCallback(DirectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.mapbox.mapboxsdk.maps.q_2 mapboxMap) {

        activity.map = mapboxMap;

        com.mapbox.mapboxsdk.maps.u.a_2 builder = new com.mapbox.mapboxsdk.maps.u.a_2();
        builder.d = "https://map.ir/vector/styles/main/main_mobile_style.json";
        mapboxMap.o(builder, new com.mapbox.mapboxsdk.maps.u.b_2() {
            @Override
            public final void a(com.mapbox.mapboxsdk.maps.u style) {

                DirectionActivity.mapboxMap = style;

                for (int i = 0; i < activity.waypoints.size() - 1; i++) {

                    double fromLatitude = Double.parseDouble(activity.waypoints.get(i).latitude);
                    double fromLongitude = Double.parseDouble(activity.waypoints.get(i).longitude);
                    double toLatitude = Double.parseDouble(activity.waypoints.get(i + 1).latitude);
                    double toLongitude = Double.parseDouble(activity.waypoints.get(i + 1).longitude);

                    final RouteRequest request = new RouteRequest(fromLatitude, fromLongitude, toLatitude, toLongitude, "route", new ArrayList<>());
                    ResultCallback handler = new RouteResponseListener(activity, i);
                    DirectionActivity.routeStore.fetchRoute(request, handler);
                }

                for (int i = 0; i < activity.waypoints.size(); i++) {

                    double Latitude = Double.parseDouble(activity.waypoints.get(i).latitude);
                    double Longitude = Double.parseDouble(activity.waypoints.get(i).longitude);

                    DirectionActivity.routePoints.add(new LatLng(Latitude, Longitude));

                    ArrayList<Feature> pinLocationFeatures = new ArrayList<>();
                    pinLocationFeatures.add(Feature.fromGeometry(Point.fromLngLat(Longitude, Latitude)));
                    FeatureCollection pinLocationFeatureCollection = FeatureCollection.fromFeatures(pinLocationFeatures);

                    GeoJsonSource pinSource = new GeoJsonSource(y_2.b("source", i), pinLocationFeatureCollection);
                    DirectionActivity.mapboxMap.e(pinSource);

                    Bitmap icon_start = BitmapFactory.decodeResource(activity.getResources(), R.drawable.start);
                    Bitmap icon_finish = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pinish);

                    if (i == 0) {
                        DirectionActivity.mapboxMap.a("image" + i, icon_start, false);
                    } else {
                        DirectionActivity.mapboxMap.a("image" + i, icon_finish, false);
                    }

                    Layer pinLayer = new SymbolLayer(y_2.b("layer", i), y_2.b("source", i));
                    pinLayer.d(LayerProperties.iconImage("image" + i),
                            LayerProperties.iconSize(0.2f),
                            LayerProperties.iconOpacity(0.8f),
                            LayerProperties.allowIconOverlap());
                    DirectionActivity.mapboxMap.b(pinLayer);
                }

                activity.fitBounds(DirectionActivity.routePoints);

                activity.fitBounds(DirectionActivity.routePoints);

                if (PermissionChecker.hasPermissions(activity)) {

                    LocationOptions options = LocationOptions.fromContext(activity);

                    // Get an instance of the component
                    LocationComponent locationComponent = activity.map.j;
                    // Opaque blue
                    int col = -16776961;

                    LocationOptions.Builder optionsBuilder = new LocationOptions.Builder(options);
                    optionsBuilder.elevation(5.0f);
                    optionsBuilder.accuracyAlpha(0.2f);
                    optionsBuilder.accuracyColor(col);

                    LocationOptions activationOptions = optionsBuilder.build();

                    com.mapbox.mapboxsdk.maps.u loadedStyle = DirectionActivity.mapboxMap;
                    Objects.requireNonNull(loadedStyle,
                            "Style in LocationComponentActivationOptions is null. Make sure the Style object isn't null. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    if (!loadedStyle.f) {
                        throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    }

                    // Activate with the built options
                    locationComponent.activate(new ActivationOptions(activity, loadedStyle, activationOptions, false));


                    locationComponent.enable();

                    // Set the component's camera mode
                    locationComponent.setCameraMode(24);

                    // Set the component's render mode
                    locationComponent.setRenderMode(4);

                    activity.mapController = LocationEngines.create(activity);

                    LocationRequest.Builder builder = new LocationRequest.Builder(activity.updateInterval);
                    builder.priority = 0;
                    builder.maxWaitTime = activity.locationTimeout;
                    LocationRequest options1 = new LocationRequest(builder);

                    activity.mapController.requestLocationUpdates(options1, activity.pointsLoader, activity.getMainLooper());

                    activity.mapController.getLastLocation(activity.pointsLoader);


                    // Register a listener on the component
                    final NoopLocationCallback callback = new NoopLocationCallback();
                    locationComponent.changeListeners.add(callback);
                }

                // Configure gesture settings
                com.mapbox.mapboxsdk.maps.x_2 uiSettings = activity.map.b;
                uiSettings.m = true;
                uiSettings.l = true;
                uiSettings.k = false;
                uiSettings.j = false;

            }
        });
    }
}
