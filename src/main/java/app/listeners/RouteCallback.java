/*
 * Turns a routing response into what MainActivity shows: the first route's length and duration go
 * into static text views, and its encoded geometry and its start and finish points become sources,
 * layers and images on the shared style. The camera then fits both route ends, and scroll and zoom
 * are disabled while the route is displayed. CommandTextWatcher's "ExitRouting" branch removes
 * these same ids and re-enables scroll and zoom. An empty route list or a failed request only
 * shows a toast.
 */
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
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.online.huranav.Activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Created for each route request by UpdateTimerTask, with the current position as origin and the
 * chosen target as destination.
 */
public final class RouteCallback implements app.map.ResultCallback {

    public final MainActivity activity;
    public final LatLng origin;
    public final LatLng destination;
    /**
     * polyline and distance keep the first route's values after onSuccess.
     */
    public String polyline;
    public double distance;

    public RouteCallback(MainActivity activity, LatLng origin, LatLng destination) {
        this.activity = activity;
        this.origin = origin;
        this.destination = destination;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onSuccess(Object out) {
        // The result callback hands over an Object, cast here to the route response type; when
        // several routes come back, only routes.get(0) is used.
        results.RouteResponse body = (results.RouteResponse) out;
        if (body.routes.size() > 0) {
            // polyline holds the encoded route that LineString.fromPolyline decodes below
            // at precision 5.
            polyline = body.routes.get(0).geometry;
            distance = body.routes.get(0).distance;
            double Second = body.routes.get(0).duration;
            // Example: Second = 754 gives 12.57, shown as 12; floor then round always truncates.
            double Minute = Second / 60;
            // distance is what is divided by 1000 for the kilometre text: 12345 gives 12.345,
            // shown as 12.
            double Km = distance / 1000;
            MainActivity.distanceText.setText(Math.round(Math.floor(Km)) + "  کیلومتر  ");
            MainActivity.durationText.setText(Math.round(Math.floor(Minute)) + "  دقیقه  ");
            // The panel is made visible before the layers are added; ExitRouting hides it again.
            MainActivity.routingLayout.setVisibility(View.VISIBLE);

            //line
            FeatureCollection collections = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromPolyline(polyline, 5)));
            // Source and layer ids are fixed, so each id can exist only once on the style; they
            // must match the names CommandTextWatcher removes.
            GeoJsonSource source = new GeoJsonSource("sourceRouting", collections);
            MainActivity.mapStyle.addSource(source);
            LineLayer routingLayer = new LineLayer("layerRouting", "sourceRouting");
            PropertyValue[] routingProperties = new PropertyValue[2];
            routingProperties[0] = new PaintPropertyValue<>("line-width", 5F);
            routingProperties[1] = new PaintPropertyValue<>("line-color", "#ff5252");
            routingLayer.setProperties(routingProperties);
            MainActivity.mapStyle.addLayer(routingLayer);

            //Start&Finish marker
            List<Feature> features = new ArrayList<>();
            // getLongitude() goes in as x and getLatitude() as y, the order fromLngLat expects.
            features.add(Feature.fromGeometry(Point.fromLngLat(origin.getLongitude(), origin.getLatitude())));
            FeatureCollection startPoint = FeatureCollection.fromFeatures(features);
            GeoJsonSource startSource = new GeoJsonSource("sourceStartPoint", startPoint);
            MainActivity.mapStyle.addSource(startSource);

            // Marker bitmaps come from drawable resources and are registered under the image names
            // the symbol layers reference.
            Bitmap icon1 = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.start);
            MainActivity.mapStyle.addImage("startImage", icon1, false);
            SymbolLayer startLayer = new SymbolLayer("layerStartPoint", "sourceStartPoint");
            // Icons are scaled to 0.2 of the bitmap size at 0.8 opacity; allowing overlap keeps
            // both markers drawn when the two ends are close together.
            startLayer.setProperties(
                    PropertyFactory.iconImage("startImage"),
                    PropertyFactory.iconSize(0.2f),
                    PropertyFactory.iconOpacity(0.8f),
                    PropertyFactory.iconAllowOverlap(true)
            );
            MainActivity.mapStyle.addLayer(startLayer);

            List<Feature> features2 = new ArrayList<>();
            features2.add(Feature.fromGeometry(Point.fromLngLat(destination.getLongitude(), destination.getLatitude())));
            FeatureCollection finishPoints = FeatureCollection.fromFeatures(features2);
            GeoJsonSource finishSource = new GeoJsonSource("sourceFinishPoint", finishPoints);
            MainActivity.mapStyle.addSource(finishSource);

            Bitmap icon2 = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.pinish);
            MainActivity.mapStyle.addImage("FinishImage", icon2, false);
            SymbolLayer finishLayer = new SymbolLayer("layerFinishPoint", "sourceFinishPoint");
            finishLayer.setProperties(
                    PropertyFactory.iconImage("FinishImage"),
                    PropertyFactory.iconSize(0.2f),
                    PropertyFactory.iconOpacity(0.8f),
                    PropertyFactory.iconAllowOverlap(true)
            );
            MainActivity.mapStyle.addLayer(finishLayer);

            // routePoints is a shared static list: it is filled with the two ends only to build
            // the bounds, then cleared so the next route starts from an empty list.
            MainActivity.routePoints.add(origin);
            MainActivity.routePoints.add(destination);

            // Fit the camera to both route ends
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.includes(MainActivity.routePoints);
            LatLngBounds bounds = boundsBuilder.build();
            // The bounds are padded by 50 pixels on every side so the markers are not at the
            // screen edge.
            activity.map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngBounds(bounds, 50));

            MainActivity.routePoints.clear();

            com.mapbox.mapboxsdk.maps.UiSettings uiSettings = activity.map.getUiSettings();
            // Scroll and zoom stay off while the route is shown, so the user cannot move away from
            // the fitted view.
            uiSettings.setScrollGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
        } else {
            Toast.makeText(activity, "هیچ مسیری پیدا نشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        Toast.makeText(activity, "مشکلی در مسیریابی پیش آمده", Toast.LENGTH_SHORT).show();
    }
}
