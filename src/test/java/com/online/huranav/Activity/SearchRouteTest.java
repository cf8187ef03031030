/*
 * Robolectric test of address search and routing from the main screen: a short query, a failing
 * search, quick typing, showing a result on the map, marking one as the destination, and deleting
 * the drawn route. setUp signs in, stores Home as the start tab, clears the static AppState
 * targets and sets the last location that the route line later starts from. runUntil repeats
 * phone.run until a condition holds, and pick lays out the result list and clicks a button in its
 * first row.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.map.ApiConfig;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchRouteTest {

    private TestServers servers;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        phone = new Phone();
        phone.grantPermissions();
        servers.signIn(phone.app);
        AppPrefs.setStartTab(phone.app, "Home");
        AppState.tokenExpired = false;
        AppState.mainData = null;
        AppState.cameraTarget = null;
        AppState.routeTarget = null;
        Location here = new Location("gps");
        here.setLatitude(32.6546);
        here.setLongitude(51.668);
        AppState.lastLocation = here;
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Runs the phone until the condition holds (the timer and the network work in wall time). */
    private void runUntil(BooleanSupplier condition) {
        // At most 80 steps of 500 ms, about 40 s, after which the condition must hold.
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            phone.run(500);
        }
        assertTrue(condition.getAsBoolean());
    }

    private SearchAddressActivity openSearch(MainActivity main) {
        main.findViewById(R.id.ivSearch).performClick();
        phone.run(100);
        return (SearchAddressActivity) phone.current();
    }

    private void pick(SearchAddressActivity search, int button) {
        RecyclerView list = search.rvAddresses;
        // The RecyclerView creates no view holders until it is measured and laid out, so it is
        // given a fixed 1080 by 1920 size before the first row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(button).performClick();
        phone.run(100);
    }

    @Test
    public void searchPickSourceAndDestinationDrawTheRouteThenDeleteIt() {
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        phone.run(300);
        SearchAddressActivity search = openSearch(main);
        search.txtSearch.setText("پل");
        // A two-letter query leaves the list empty and the progress hidden even after 3 s.
        phone.run(3000);
        assertEquals(0, search.addressAdapter.getItemCount());
        assertEquals(View.GONE, search.searchProgress.getVisibility());

        String base = ApiConfig.baseUrl;
        // Pointing the base URL at a path that fails makes the search show its error toast; the
        // URL is set back right after.
        ApiConfig.baseUrl = base + "down/";
        search.txtSearch.setText("پل خواجو");
        runUntil(() -> "خطا در دریافت آدرس".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ApiConfig.baseUrl = base;

        for (String typed : new String[]{"پل خواج", "پل خواجو", "پل خواجو "}) { // typed quickly: one search, for the last text
            search.txtSearch.setText(typed);
            phone.run(100);
        }
        runUntil(() -> search.addressAdapter.getItemCount() > 0);
        // The extra 1.5 s checks that no later search adds rows: exactly one result remains.
        phone.run(1500);
        assertEquals(1, search.addressAdapter.getItemCount());
        // The result's location is a "lat,lng" string, matching the camera target asserted below
        // at zoom 15.
        assertEquals("32.6373,51.6837", search.addresses.get(0).location);
        pick(search, R.id.btnShowOnMap);
        assertTrue(phone.current() == main);
        runUntil(() -> main.map.getCameraPosition().zoom == 15);
        assertEquals(32.6373, main.map.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(51.6837, main.map.getCameraPosition().target.getLongitude(), 1e-9);

        SearchAddressActivity again = openSearch(main);
        again.txtSearch.setText("میدان نقش جهان");
        runUntil(() -> again.addressAdapter.getItemCount() > 0);
        pick(again, R.id.btnMarkOnMap);
        // Mark on map draws a route from the last location to the picked address and shows the
        // routing panel.
        runUntil(() -> main.findViewById(R.id.llRouting).getVisibility() == View.VISIBLE);
        Style style = MainActivity.mapStyle;
        List<Point> line = ((LineString) ((GeoJsonSource) style.getSource("sourceRouting")).getFeatureCollection().features().get(0).geometry()).coordinates();
        // The first point is the location from setUp, in longitude, latitude order.
        assertEquals(Point.fromLngLat(51.668, 32.6546), line.get(0));
        assertEquals(Point.fromLngLat(51.6776, 32.6575), line.get(1));
        for (String id : new String[]{"layerRouting", "layerStartPoint", "layerFinishPoint"}) {
            assertTrue(id, style.getLayer(id) != null);
        }
        assertTrue(style.getImage("startImage") != null && style.getImage("FinishImage") != null);
        assertEquals("0  کیلومتر  ", ((TextView) main.findViewById(R.id.tvDistance)).getText().toString());
        assertEquals("1  دقیقه  ", ((TextView) main.findViewById(R.id.tvDuration)).getText().toString());
        UiSettings ui = main.map.getUiSettings();
        // Map scroll and zoom gestures are off while a route is shown.
        assertFalse(ui.isScrollGesturesEnabled() || ui.isZoomGesturesEnabled());

        main.findViewById(R.id.btnOtherMaps).performClick();
        // With the other navigation app not installed, the button only shows a toast.
        assertEquals("نشان روی گوشی شما نصب نیست . برای مسیر یابی حتما باید نشان را نصب کنید!", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btnDeleteRouting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYES).performClick();
        phone.run(100);
        assertEquals(View.GONE, main.findViewById(R.id.llRouting).getVisibility());
        // Confirming the delete removes every layer, source and route image and turns the gestures
        // back on.
        assertTrue(style.getLayers().isEmpty() && style.getSources().isEmpty());
        assertNull(style.getImage("startImage"));
        assertNull(style.getImage("FinishImage"));
        assertTrue(ui.isScrollGesturesEnabled() && ui.isZoomGesturesEnabled());
    }
}
