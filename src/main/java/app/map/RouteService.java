/*
 * Builds map.ir driving-route URLs and sends them as asynchronous GET requests. Each request
 * carries the API key and SDK name taken from ApiConfig, and its response is handled by
 * RouteResponseCallback. The URL is assembled from the base URL, the service name, the origin, the
 * destination and any waypoints, with every point written as longitude then latitude. The separate
 * static helper parseGeometry turns a geometry JSON string into a GeoPoint.
 */
package app.map;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.Request;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import routing.RouteRequest;

import results.RouteResponse;

import geo.GeoPoint;

public final class RouteService {

    public OkHttpClient client = new OkHttpClient();

    /**
     * Returns as soon as the call is enqueued; the result arrives later through
     * RouteResponseCallback on the main thread.
     */
    public final void enqueueRequest(ResultCallback callback, HttpUrl.Builder urlBuilder, String prefix) {
        final Request.Builder builder = new Request.Builder();
        final Request request = builder
                .url(urlBuilder.build())
                .header("x-api-key", ApiConfig.apiKey)
                .header("MapIr-SDK", ApiConfig.sdkName)
                .method("GET", null)
                .build();

        final Call call = client.newCall(request);
        call.enqueue(new RouteResponseCallback(callback, prefix));
    }

    public final void requestRoute(RouteRequest request, ResultCallback<RouteResponse> callback) {

        String prefix = "routes/";
        request.service.equals("route");
        String service = request.service;

        StringBuilder waypointsStr = new StringBuilder();
        // Each waypoint adds ";lng,lat" after the destination. For example, origin 51.4,35.7,
        // destination 51.5,35.8 and one waypoint 51.6,35.9 give
        // ".../routes/route/v1/driving/51.4,35.7;51.5,35.8;51.6,35.9".
        if (!request.waypoints.isEmpty()) {
            for (int i = 0; i < request.waypoints.size(); i++) {
                waypointsStr.append(";")
                        .append(request.waypoints.get(i).lng)
                        .append(",")
                        .append(request.waypoints.get(i).lat);
            }
        }

        String urlStr = ApiConfig.baseUrl + prefix + service + "/" + "v1/" + "driving/" + request.originLng + "," + request.originLat + ";" + request.destLng + "," + request.destLat + waypointsStr.toString();
        // HttpUrl.get throws IllegalArgumentException if the assembled string is not a valid http
        // or https URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(urlStr).newBuilder();

        urlBuilder.addQueryParameter("alternatives", String.valueOf(false));
        urlBuilder.addQueryParameter("steps", String.valueOf(false));

        enqueueRequest(callback, urlBuilder, prefix);
    }

    /**
     * Reads "type" and the first two entries of "coordinates".
     * {"type":"Point","coordinates":[51.4,35.7]} gives a GeoPoint of "Point" and [51.4, 35.7],
     * while invalid JSON, a missing key or fewer than two coordinates gives null.
     */
    public static GeoPoint parseGeometry(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray coordinates = new JSONArray(root.get("coordinates").toString());
            return new GeoPoint(root.getString("type"), new Double[] {coordinates.getDouble(0), coordinates.getDouble(1)});
        } catch (Exception ex) {
            return null;
        }
    }
}
