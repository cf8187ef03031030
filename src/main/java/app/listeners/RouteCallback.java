package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.huranav.vpersian.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.online.huranav.Activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the first returned route: draws the line plus start and finish markers, fits the camera
 * to both ends, and fills the distance and duration texts.
 */
public final class RouteCallback implements o5.d {

    public final MainActivity activity;
    public final LatLng origin;
    public final LatLng destination;
    public String routeDistance;
    public double routeDuration;

    public RouteCallback(MainActivity activity, LatLng origin, LatLng destination) {
        this.activity = activity;
        this.origin = origin;
        this.destination = destination;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void a(Object out) {
        t5.f_2 body = (t5.f_2) out;
        // An empty route list only shows a toast; nothing is drawn.
        if (body.b0.size() > 0) {
            // routeDistance holds the encoded polyline that LineString.fromPolyline decodes below
            // at precision 5.
            routeDistance = body.b0.get(0).a;
            routeDuration = body.b0.get(0).b;
            double Second = body.b0.get(0).c;
            // Example: c = 754 gives 12.57, shown as 12; floor then round always truncates.
            double Minute = Second / 60;
            // routeDuration is what is divided by 1000 for the kilometre text: 12345 gives 12.345,
            // shown as 12.
            double Km = routeDuration / 1000;
            MainActivity.distanceText.setText(Math.round(Math.floor(Km)) + "  کیلومتر  ");
            MainActivity.durationText.setText(Math.round(Math.floor(Minute)) + "  دقیقه  ");
            MainActivity.routingLayout.setVisibility(View.VISIBLE);

            //line
            FeatureCollection collections = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromPolyline(routeDistance, 5)));
            // These source, layer and image ids are the ones CommandTextWatcher removes on
            // "ExitRouting", so renaming one here leaves it on the map there. A previous route's
            // ids must be removed first, as adding an existing source or layer id fails.
            GeoJsonSource source = new GeoJsonSource("sourceRouting", collections);
            MainActivity.mapboxMap.e(source);
            LineLayer routingLayer = new LineLayer("layerRouting", "sourceRouting");
            z4.c_2[] routingProperties = new z4.c_2[2];
            routingProperties[0] = new z4.b_2<>("line-width", 5F);
            routingProperties[1] = new z4.b_2<>("line-color", "#ff5252");
            routingLayer.d(routingProperties);
            MainActivity.mapboxMap.b(routingLayer);

            //Start&Finish marker
            List<Feature> features = new ArrayList<>();
            // h() goes in as longitude and g() as latitude, the order fromLngLat expects.
            features.add(Feature.fromGeometry(Point.fromLngLat(origin.h(), origin.g())));
            FeatureCollection startPoint = FeatureCollection.fromFeatures(features);
            GeoJsonSource source2 = new GeoJsonSource("sourceStartPoint", startPoint);
            MainActivity.mapboxMap.e(source2);

            Bitmap icon1 = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.start);
            // Registered under the name the symbol layer below refers to.
            MainActivity.mapboxMap.a("startImage", icon1, false);
            SymbolLayer lineLayer = new SymbolLayer("layerStartPoint", "sourceStartPoint");
            lineLayer.d(
                    k4.c_2.n("startImage"),
                    k4.c_2.p(0.2f),
                    k4.c_2.o(0.8f),
                    k4.c_2.w()
            );
            MainActivity.mapboxMap.b(lineLayer);

            List<Feature> features2 = new ArrayList<>();
            features2.add(Feature.fromGeometry(Point.fromLngLat(destination.h(), destination.g())));
            FeatureCollection finishPoints = FeatureCollection.fromFeatures(features2);
            GeoJsonSource finishLayer = new GeoJsonSource("sourceFinishPoint", finishPoints);
            MainActivity.mapboxMap.e(finishLayer);

            Bitmap icon2 = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.pinish);
            MainActivity.mapboxMap.a("FinishImage", icon2, false);
            SymbolLayer lineLayer2 = new SymbolLayer("layerFinishPoint", "sourceFinishPoint");
            lineLayer2.d(
                    k4.c_2.n("FinishImage"),
                    k4.c_2.p(0.2f),
                    k4.c_2.o(0.8f),
                    k4.c_2.w()
            );
            MainActivity.mapboxMap.b(lineLayer2);

            MainActivity.routePoints.add(origin);
            MainActivity.routePoints.add(destination);

            // Fit the camera to both route ends
            LatLngBounds.b_2 boundsBuilder = new LatLngBounds.b_2();
            // The shared routePoints list is filled, read into the bounds, then cleared so the
            // next route's bounds don't include these ends.
            boundsBuilder.a.addAll(MainActivity.routePoints);
            LatLngBounds bounds = boundsBuilder.a();
            activity.map.a(new com.mapbox.mapboxsdk.camera.a_2.a_3(bounds));

            MainActivity.routePoints.clear();

            com.mapbox.mapboxsdk.maps.x_2 uiSettings = activity.map.b;
            // All four flags are cleared while a route is shown; ExitRouting restores them.
            uiSettings.m = false;
            uiSettings.l = false;
            uiSettings.k = false;
            uiSettings.j = false;
        } else {
            Toast.makeText(activity, "هیچ مسیری پیدا نشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void b() {
        // On failure only a toast appears; the map and the texts stay as they were.
        Toast.makeText(activity, "مشکلی در مسیریابی پیش آمده", Toast.LENGTH_SHORT).show();
    }
}
