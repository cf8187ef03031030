/*
 * Robolectric tests for the route screen. Each test stores a points list, a duration and a
 * distance in AppPrefs, then starts DirectionActivity. It checks the shown figures, the map
 * style's marker layers for each point and route sources for each leg, and the camera centre. It
 * also checks the stops dialog, whose rows start a navigation intent. A TestServers instance backs
 * the network calls during each test and is stopped after it.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import app.prefs.AppState;
import host.Phone;
import host.TestServers;
import utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceRouteTest {

    private TestServers servers;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        phone = new Phone();
        phone.grantPermissions();
        // The session is signed in before any screen starts, so the route screen's requests carry
        // a token the test servers accept.
        servers.signIn(phone.app);
        Location here = new Location("gps");
        here.setLatitude(32.65);
        here.setLongitude(51.67);
        // A current location near the test points is already present in AppState when the route
        // screen starts.
        AppState.lastLocation = here;
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Starts the route screen with what a service row's route button stores. */
    private DirectionActivity open(String points, String duration, String distance) {
        AppPrefs.setPointsJson(phone.app, points);
        AppPrefs.setDuration(phone.app, duration);
        AppPrefs.setDistance(phone.app, distance);
        DirectionActivity activity = (DirectionActivity) phone.start(new Intent(phone.app, DirectionActivity.class), false);
        // The short run lets the activity finish its start-up work on the main looper before the
        // figures are read.
        phone.run(300);
        return activity;
    }

    private RecyclerView stops(DirectionActivity activity) {
        activity.findViewById(R.id.tvDirection).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvDirections);
        // A RecyclerView binds no rows until it is measured and laid out, and without that
        // findViewHolderForAdapterPosition returns null. Exact phone-sized bounds leave room for
        // the few rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads the tvName label of a bound row, so the list must already have been laid out by
     * stops().
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void routeShowsWaypointsLegsAndStopsThatOpenNavigation() {
        DirectionActivity activity = open("[{\"lat\":\"32.6546\",\"lng\":\"51.6680\"},{\"lat\":\"32.6575\",\"lng\":\"51.6776\"},"
                + "{\"lat\":\"32.6373\",\"lng\":\"51.6837\"}]", "779", "2999");
        // The figures are truncated, not rounded. 779 s shows as 12 minutes (779 / 60 = 12.98) and
        // 2999 m shows as 2 km (2999 / 1000 = 2.999). The labels keep their double spaces.
        assertEquals("12  دقیقه  ", ((TextView) activity.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals("2  کیلومتر  ", ((TextView) activity.findViewById(R.id.tvDistance)).getText().toString());
        // Three points are the origin plus two destinations, so the destination count reads 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvDestination)).getText().toString());
        Style style = DirectionActivity.mapStyle;
        // Each of the three points gets its own marker layer and image, numbered from 0.
        for (int i = 0; i < 3; i++) {
            assertTrue(style.getLayer("layer" + i) != null && style.getImage("image" + i) != null);
        }
        // The leg lines come later than the markers. The loop waits up to 60 runs of 500 ms for
        // the last leg's source, index 1.
        for (int i = 0; i < 60 && style.getSource("sourceRouting1") == null; i++) {
            phone.run(500);
        }
        // Point.fromLngLat takes longitude first, so each point is written as lng, lat, the
        // reverse of the JSON above.
        Point[] at = {Point.fromLngLat(51.668, 32.6546), Point.fromLngLat(51.6776, 32.6575), Point.fromLngLat(51.6837, 32.6373)};
        for (int leg = 0; leg < 2; leg++) {
            assertTrue(style.getLayer("layerRouting" + leg) != null);
            // Leg n joins point n to point n+1, so three points give legs 0 and 1. The first two
            // coordinates of each leg's first feature must be those endpoints.
            LineString line = (LineString) ((GeoJsonSource) style.getSource("sourceRouting" + leg)).getFeatureCollection().features().get(0).geometry();
            assertEquals(at[leg], line.coordinates().get(0));
            assertEquals(at[leg + 1], line.coordinates().get(1));
        }
        // The camera centres on the middle of the points' bounding box, not on their average. For
        // latitude that is (32.6373 + 32.6575) / 2 = 32.6474, and for longitude (51.6680 +
        // 51.6837) / 2 = 51.67585.
        LatLng centre = activity.map.getCameraPosition().target;
        assertEquals(32.6474, centre.getLatitude(), 1e-9);
        assertEquals(51.67585, centre.getLongitude(), 1e-9);

        RecyclerView list = stops(activity);
        assertEquals("مبداء", text(list, 0));
        // Destination rows are numbered from 1 and each name starts with a space.
        assertEquals(" مقصد 1", text(list, 1));
        assertEquals(" مقصد 2", text(list, 2));
        // Tapping the third row's card asks for navigation to that stop, with latitude then
        // longitude in the query.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cvDirection).performClick();
        phone.follow();
        // The last recorded intent is the one the tap produced.
        Intent navigation = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=32.6373,51.6837", navigation.getDataString());
    }

    @Test
    public void twoStopsHaveOneUnnumberedDestinationAndUnsetFiguresAreUnknown() {
        // Both the literal text "null" and an empty string count as an unset figure.
        DirectionActivity activity = open("[{\"lat\":\"32.6546\",\"lng\":\"51.6680\"},{\"lat\":\"32.6575\",\"lng\":\"51.6776\"}]", "null", "");
        assertEquals("نامعلوم", ((TextView) activity.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals("نامعلوم", ((TextView) activity.findViewById(R.id.tvDistance)).getText().toString());
        RecyclerView list = stops(activity);
        // Two points give one origin row and one destination row, and a lone destination gets no
        // number.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("مبداء", text(list, 0));
        assertEquals(" مقصد ", text(list, 1));
    }
}
