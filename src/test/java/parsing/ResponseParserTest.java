/*
 * Exercises ResponseParser and RouteService helpers: parsing map search and route replies by tag,
 * reading point geometries, computing bounding boxes over every GeoJSON kind, adding Mapbox access
 * parameters by host, closing resources, the location engine and small numeric and string
 * utilities. Replies are written with single quotes and turned into JSON by parse. A null result
 * from the parser marks a reply it rejects.
 */
package parsing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.map.RouteService;
import geo.GeoPoint;
import model.ParseResult;
import okhttp3.ResponseBody;
import results.SearchResponse;
import results.RouteResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseParserTest {

    /**
     * One search item; its title and address both end in the same word, which the first test swaps
     * out to build a second, distinct item.
     */
    private static final String ITEM = "{'province':'تهران','county':'تهران','district':'6','city':'تهران','region':'6',"
            + "'neighborhood':'یوسف آباد','title':'میدان فرهنگ','address':'خیابان فرهنگ','type':'square','fclass':'poi',"
            + "'geom':{'type':'Point','coordinates':[51.41,35.73]}}";
    private static final String STEP = "{'intersections':[{'entry':[true],'bearings':[90],'location':[51.4,35.7],'out':0}],"
            + "'maneuver':{'location':[51.4,35.7],'bearing_after':90,'bearing_before':0,'type':'depart'},"
            + "'driving_side':'right','geometry':'abc','mode':'driving','duration':12.7,'weight':12.7,'distance':100,'name':'فرهنگ'}";
    /**
     * A route reply whose legs hold the bare word STEP, which the tests replace with the step
     * above or a broken copy of it.
     */
    private static final String ROUTE = "{'routes':[{'geometry':'_p~iF~ps|U_ulLnnqC','distance':1520.5,'duration':182.4,"
            + "'weight_name':'routability','weight':182.4,'legs':[{'steps':[STEP],'summary':'','weight':182.4,'duration':182.4,"
            + "'distance':1520.5}]}],'waypoints':[{'location':[51.4,35.7],'hint':'','distance':0,'name':''}]}";

    private static ParseResult parse(String json, String tag) throws IOException {
        // Swapping single quotes for double quotes keeps the literals free of escapes, so no text
        // in them may contain an apostrophe; the body is created with no media type.
        return ResponseParser.parseResponse(ResponseBody.create(json.replace('\'', '"'), null), tag);
    }

    @Test
    public void mapIrRepliesParseAndOneMalformedItemGivesNull() throws Exception {
        SearchResponse found = (SearchResponse) parse("{'odata.count':2,'value':[" + ITEM + "," + ITEM.replace("فرهنگ'", "ونک'") + "]}",
                "search/v2/autocomplete");
        assertEquals(2, found.count);
        assertEquals("میدان فرهنگ", found.items.get(0).title);
        assertEquals("خیابان ونک", found.items.get(1).address);
        assertEquals("Point", found.items.get(0).geometry.type);
        assertArrayEquals(new Double[]{51.41, 35.73}, found.items.get(0).geometry.coordinates);
        assertEquals(0, ((SearchResponse) parse("{'odata.count':0,'value':[]}", "search/v2/autocomplete")).items.size());
        // Renaming fclass in only the second item makes the whole reply parse to null, not a
        // one-item list, and this holds under both search tags.
        String broken = "{'odata.count':2,'value':[" + ITEM + "," + ITEM.replace("'fclass'", "'class'") + "]}";
        assertNull(parse(broken, "search/v2/autocomplete"));
        assertEquals("میدان فرهنگ", ((SearchResponse) parse("{'odata.count':1,'value':[" + ITEM + "]}", "search/v2")).items.get(0).title);
        assertNull(parse(broken, "search/v2"));
        // A reply without odata.count is rejected as well.
        assertNull(parse("{'value':[" + ITEM + "]}", "search/v2/autocomplete"));

        RouteResponse route = (RouteResponse) parse(ROUTE.replace("STEP", STEP), "routes/");
        assertEquals("_p~iF~ps|U_ulLnnqC", route.routes.get(0).geometry);
        assertEquals(1520.5, route.routes.get(0).distance, 0);
        assertEquals(182.4, route.routes.get(0).duration, 0);
        // The intersection's out field is optional, while renaming maneuver or waypoints rejects
        // the route; an unknown tag gives null, and a null tag throws NullPointerException.
        assertNotNull(parse(ROUTE.replace("STEP", STEP.replace(",'out':0", "")), "routes/"));
        assertNull(parse(ROUTE.replace("STEP", STEP.replace("'maneuver'", "'m'")), "routes/"));
        assertNull(parse(ROUTE.replace("STEP", STEP).replace("'waypoints'", "'w'"), "routes/"));
        assertNull(parse(ROUTE.replace("STEP", STEP), "unknown/"));
        assertThrows(NullPointerException.class, () -> parse(ROUTE, null));
    }

    @Test
    public void parseGeometryKeepsTheTypeAndFirstTwoCoordinatesOrGivesNull() {
        // The third coordinate is dropped, so an altitude never reaches the point; fewer than two
        // coordinates, or text that is not JSON, gives null.
        GeoPoint point = RouteService.parseGeometry("{\"type\":\"Point\",\"coordinates\":[51.4,35.7,1200]}");
        assertEquals("Point", point.type);
        assertArrayEquals(new Double[]{51.4, 35.7}, point.coordinates);
        assertNull(RouteService.parseGeometry("{\"type\":\"Point\",\"coordinates\":[51.4]}"));
        assertNull(RouteService.parseGeometry("not json"));
    }

    @Test
    public void boundsCoverEveryPointOfEachGeometryKind() {
        GeometryCollection all = GeometryCollection.fromJson(("{'type':'GeometryCollection','geometries':["
                + "{'type':'Point','coordinates':[51.4,35.7]},"
                + "{'type':'MultiPoint','coordinates':[[1,2],[3,-4]]},"
                + "{'type':'LineString','coordinates':[[10,5],[12,3]]},"
                + "{'type':'MultiLineString','coordinates':[[[0,0],[1,1]],[[5,-2],[6,0]]]},"
                + "{'type':'Polygon','coordinates':[[[0,0],[4,0],[4,3],[0,0]],[[1,1],[2,1],[2,2],[1,1]]]},"
                + "{'type':'MultiPolygon','coordinates':[[[[0,0],[1,0],[1,1],[0,0]]],[[[7,7],[8,7],[8,9],[7,7]]]]},"
                + "{'type':'GeometryCollection','geometries':[{'type':'Point','coordinates':[-3,-3]},"
                + "{'type':'LineString','coordinates':[[2,2],[3,3]]}]}]}").replace('\'', '"'));
        // Each row is minX, minY, maxX, maxY. For the MultiPoint [1,2],[3,-4], x runs from 1 to 3
        // and y from -4 to 2, giving {1, -4, 3, 2}; polygon holes and the nested collection are
        // folded in the same way.
        double[][] expected = {{51.4, 35.7, 51.4, 35.7}, {1, -4, 3, 2}, {10, 3, 12, 5}, {0, -2, 6, 1}, {0, 0, 4, 3},
                {0, 0, 8, 9}, {-3, -3, 3, 3}};
        List<Geometry> children = all.geometries();
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(children.get(i).type(), expected[i], ResponseParser.boundsOf(children.get(i)), 0);
        }
        // The outer box covers all children: min x -3 comes from the nested point, min y -4 from
        // the MultiPoint, and both maxima from the lone Point.
        assertArrayEquals(new double[]{-3, -4, 51.4, 35.7}, ResponseParser.boundsOf(all), 0);
        // With no points, the bounds keep their start values, positive infinity for the minimums
        // and negative infinity for the maximums, so any later point replaces them.
        double[] empty = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
        assertArrayEquals(empty, ResponseParser.boundsOfPoints(new ArrayList<Point>()), 0);
        assertArrayEquals(empty, ResponseParser.boundsOf(GeometryCollection.fromGeometries(new ArrayList<Geometry>())), 0);
    }

    @Test
    public void accessParamsGoOnlyToMapboxHostsAndTheirSubdomains() {
        // Mapbox is initialised with a token first, so that getSkuToken yields the value the
        // second expected URL is built with.
        Mapbox.getInstance(RuntimeEnvironment.getApplication(), "pk.test");
        // Only mapbox.com, mapbox.cn and their subdomains get parameters; a host that merely
        // contains or extends those names is left alone. With third argument 1, the SKU token
        // follows an existing query with &. The offline flag adds offline=true, starting with ?
        // for third argument 0, but with & for 3 even though the URL has no query.
        assertEquals("https://api.mapbox.com/styles?offline=true",
                ResponseParser.addAccessParams("api.mapbox.com", "https://api.mapbox.com/styles", 0, true));
        assertEquals("u?a=1&sku=" + Mapbox.getSkuToken(), ResponseParser.addAccessParams("mapbox.cn", "u?a=1", 1, false));
        assertEquals("u&offline=true", ResponseParser.addAccessParams("a.mapbox.cn", "u", 3, true));
        assertEquals("u", ResponseParser.addAccessParams("othermapbox.com", "u", 0, true));
        assertEquals("u", ResponseParser.addAccessParams("mapbox.com.example.org", "u", 0, false));
        assertEquals("u", ResponseParser.addAccessParams("map.ir", "u", 0, false));
    }

    @Test
    public void aCloseFailureIsSuppressedIntoThePendingCauseOrThrown() throws IOException {
        Closeable failing = () -> {
            throw new IOException("close");
        };
        IOException cause = new IOException("read");
        // With a pending cause, the close failure is attached to it as suppressed and nothing is
        // thrown; without one, the failure is thrown itself; a null Closeable is skipped, so the
        // count stays at one.
        ResponseParser.closeFinally(failing, cause);
        assertEquals("close", cause.getSuppressed()[0].getMessage());
        assertEquals("close", assertThrows(IOException.class, () -> ResponseParser.closeFinally(failing, null)).getMessage());
        ResponseParser.closeFinally(null, cause);
        assertEquals(1, cause.getSuppressed().length);
    }

    @Test
    public void onlyGetAndHeadAreSafeMethods() {
        assertFalse(ResponseParser.isNonSafeMethod("GET"));
        assertFalse(ResponseParser.isNonSafeMethod("HEAD"));
        assertTrue(ResponseParser.isNonSafeMethod("POST"));
        assertTrue(ResponseParser.isNonSafeMethod("PUT"));
        assertTrue(ResponseParser.isNonSafeMethod("DELETE"));
        // The match is case-sensitive, so lowercase get counts as a non-safe method.
        assertTrue(ResponseParser.isNonSafeMethod("get"));
    }

    @Test
    public void withoutPlayServicesTheLocationEngineAnswersFromThePlatform() {
        Application app = RuntimeEnvironment.getApplication();
        // The engine needs a location permission and a fix already held by the platform
        // LocationManager; its answer arrives through the main looper, so the looper is idled
        // before the list is read.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.7);
        fix.setLongitude(51.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        List<Object> answers = new ArrayList<>();
        ResponseParser.createLocationEngine(app).getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            public void onSuccess(LocationEngineResult result) {
                answers.add(result.getLastLocation());
            }

            public void onFailure(Exception e) {
                answers.add(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35.7, ((Location) answers.get(0)).getLatitude(), 0);
    }

    @Test
    public void helpersCompareInterpolateMeasureAndAppend() throws IOException {
        // The extremes show the comparison does not rely on subtraction: MIN_VALUE - 1 would
        // overflow to MAX_VALUE, yet -1 is expected.
        assertEquals(-1, ResponseParser.compareInts(Integer.MIN_VALUE, 1));
        assertEquals(0, ResponseParser.compareInts(3, 3));
        assertEquals(1, ResponseParser.compareInts(Integer.MAX_VALUE, -1));
        // 10 + (20 - 10) * 0.25 = 12.5, and a fraction of 1 lands exactly on the end value;
        // distance from (0,0) to (3,4) is the Euclidean 5.
        assertEquals(12.5f, ResponseParser.lerp(10, 20, 0.25f), 0);
        assertEquals(20f, ResponseParser.lerp(10, 20, 1), 0);
        assertEquals(5f, ResponseParser.distance(0, 0, 3, 4), 0);
        // Only the lowercase media authority of a content URI matches, and null gives false rather
        // than throwing.
        assertTrue(ResponseParser.isMediaContentUri(Uri.parse("content://media/external/images/1")));
        assertFalse(ResponseParser.isMediaContentUri(Uri.parse("content://MEDIA/x")));
        assertFalse(ResponseParser.isMediaContentUri(null));
        StringBuilder out = new StringBuilder();
        // Without a transform, the element is appended in its string form, null included; with
        // one, the transform's text is appended, so the three calls give cnull<7>.
        ResponseParser.appendElement(out, 'c', null);
        ResponseParser.appendElement(out, null, null);
        ResponseParser.appendElement(out, 7, item -> "<" + item + ">");
        assertEquals("cnull<7>", out.toString());
        assertThrows(IllegalArgumentException.class, () -> ResponseParser.checkArgument(false));
    }
}
