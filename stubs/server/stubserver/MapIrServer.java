// Local replacement of the two map.ir web API calls the app makes (the real service can't be had
// here): search/v2/autocomplete over a small gazetteer (mapir-gazetteer.json) and
// routes/route/v1/driving/{lng,lat;...}, which computes a straight-leg route through the given
// points: a Google encoded polyline (precision 5), great-circle distance in metres and a duration
// at a fixed city speed. Both require the x-api-key header. Loopback only.
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapIrServer extends LocalServer {

    public static final String GAZETTEER = "stubs/server/stubserver/mapir-gazetteer.json";
    /** Metres per second assumed for the duration: 30 km/h in town. */
    static final double SPEED = 30 / 3.6;

    private final List<Map<String, Object>> places;

    public MapIrServer(int port, Path gazetteer) throws IOException {
        super(port);
        places = GSON.fromJson(Files.readString(gazetteer, StandardCharsets.UTF_8), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    public MapIrServer(int port) throws IOException {
        this(port, Path.of(GAZETTEER));
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (exchange.getRequestHeaders().getFirst("x-api-key") == null) {
            send(exchange, 401, "{\"message\":\"Unauthorized\"}");
        } else if (path.equals("search/v2/autocomplete")) {
            sendJson(exchange, autocomplete(parseQuery(exchange.getRequestURI().getRawQuery())));
        } else if (path.startsWith("routes/route/v1/driving/")) {
            sendJson(exchange, route(path.substring("routes/route/v1/driving/".length())));
        } else {
            send(exchange, 404, "{\"message\":\"Not Found\"}");
        }
    }

    private Map<String, Object> autocomplete(Map<String, String> query) {
        String text = query.getOrDefault("text", "").trim();
        String filter = query.get("$filter");
        String province = filter != null && filter.startsWith("province eq ") ? filter.substring(12).trim() : null;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> place : places) {
            boolean matches = ((String) place.get("title")).contains(text) || ((String) place.get("address")).contains(text);
            if (matches && (province == null || province.equals(place.get("province")))) {
                found.add(place);
            }
        }
        if (query.containsKey("lat") && query.containsKey("lon")) {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            found.sort(Comparator.comparingDouble(p -> distance(lat, lon, (Double) p.get("lat"), (Double) p.get("lon"))));
        }
        List<Map<String, Object>> value = new ArrayList<>();
        for (Map<String, Object> place : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"province", "county", "district", "city", "region", "neighborhood", "title", "address", "type", "fclass"}) {
                item.put(key, place.get(key));
            }
            item.put("geom", Map.of("type", "Point", "coordinates", List.of(place.get("lon"), place.get("lat"))));
            value.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("odata.count", value.size());
        reply.put("value", value);
        return reply;
    }

    private Map<String, Object> route(String coordinates) {
        String[] pairs = coordinates.split(";");
        double[][] points = new double[pairs.length][];
        for (int i = 0; i < pairs.length; i++) {
            String[] lngLat = pairs[i].split(",");
            points[i] = new double[]{Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])};
        }
        List<Map<String, Object>> legs = new ArrayList<>();
        List<Map<String, Object>> waypoints = new ArrayList<>();
        List<Point> line = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < points.length; i++) {
            line.add(Point.fromLngLat(points[i][0], points[i][1]));
            // Each waypoint is echoed exactly as given, with an empty hint and a zero distance,
            // whereas the map.ir service snaps it to the nearest road and reports how far it
            // moved.
            waypoints.add(Map.of("location", List.of(points[i][0], points[i][1]), "hint", "", "distance", 0.0, "name", ""));
            if (i > 0) {
                double leg = distance(points[i - 1][1], points[i - 1][0], points[i][1], points[i][0]);
                total += leg;
                legs.add(Map.of("steps", List.of(), "summary", "", "weight", leg / SPEED, "duration", leg / SPEED, "distance", leg));
            }
        }
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("geometry", PolylineUtils.encode(line, 5));
        route.put("distance", total);
        route.put("duration", total / SPEED);
        route.put("weight_name", "routability");
        route.put("weight", total / SPEED);
        route.put("legs", legs);
        return Map.of("code", "Ok", "routes", List.of(route), "waypoints", waypoints);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
