/*
 * Receives the routing reply for one waypoint pair and draws its first route as a line on the
 * shared static map style of the direction screen. An empty reply or a failure only writes a log
 * entry. The routeIndex given by DirectionMapCallback keeps the source and layer ids apart per
 * segment, so replies arriving in any order can all be added.
 */
package app.listeners;

import android.util.Log;

import utils.TextHelper;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.online.huranav.Activity.DirectionActivity;

import app.map.ResultCallback;
import results.RouteResponse;
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;

public final class RouteResponseListener implements ResultCallback {

    public final DirectionActivity activity;
    public final int routeIndex;
    /**
     * Encoded geometry of the drawn route; it stays null until onSuccess finds a route.
     */
    public String polyline;

    public RouteResponseListener(DirectionActivity activity, int routeIndex) {
        this.activity = activity;
        this.routeIndex = routeIndex;
    }

    @Override
    public final void onSuccess(Object obj) {
        RouteResponse result = (RouteResponse) obj;

        if (result.routes.size() > 0) {
            // Only the first route is drawn. Its geometry is an encoded polyline, decoded below
            // with precision 5, meaning coordinates are scaled by 100000.
            polyline = result.routes.get(0).geometry;

            double distance = result.routes.get(0).distance;
            double duration = result.routes.get(0).duration;

            // Draw the route line between the two waypoints
            FeatureCollection collection = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromPolyline(polyline, 5)));
            GeoJsonSource source = new GeoJsonSource(TextHelper.numbered("sourceRouting", routeIndex), collection);
            // Relies on DirectionMapCallback having set mapStyle first; segment 2, for example,
            // gets source and layer ids built from index 2.
            DirectionActivity.mapStyle.addSource(source);
            Layer layer = new LineLayer(TextHelper.numbered("layerRouting", routeIndex), TextHelper.numbered("sourceRouting", routeIndex));
            PropertyValue[] properties = new PropertyValue[2];
            properties[0] = new PaintPropertyValue<>("line-width", 5.0F);
            properties[1] = new PaintPropertyValue<>("line-color", "#ff5252");
            layer.setProperties(properties);
            DirectionActivity.mapStyle.addLayer(layer);

        } else {
            Log.e("Routing", "هیچ مسیری پیدا نشد.");
        }

    }

    @Override
    public final void onFailure() {
        Log.e("Routing", "هیچ مسیری پیدا نشد..");
    }
}
