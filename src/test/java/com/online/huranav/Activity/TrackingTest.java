/*
 * Robolectric tests of MainActivity's location tracking. A fix simulated on the application's
 * LocationManager must reach AppState.lastLocation, the location database (with its time in whole
 * seconds) and the map's LocationComponent. The location button must then centre the camera on
 * that fix at zoom 15. With no fix, the button must show a toast and leave the camera at its start
 * point.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.huranav.vpersian.R;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;

import app.prefs.AppState;
import host.Phone;
import host.TestServers;
import utils.AppPrefs;
import utils.GpsDatabaseHelper;
import utils.LocationDatabase;
import utils.LocationRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private TestServers servers;
    private Phone phone;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        phone = new Phone();
        phone.grantPermissions();
        servers.signIn(phone.app);
        AppPrefs.setStartTab(phone.app, "Home");
        // These static AppState values carry over between tests in the same JVM, so they are reset
        // before MainActivity starts.
        AppState.tokenExpired = false;
        AppState.mainData = null;
        AppState.lastLocation = null;
        for (int version = 1; version <= 9; version++) { // what Splash prepares
            GpsDatabaseHelper.migrationScripts.put(version, new ArrayList<>());
        }
        // The singleton is dropped and migrations are registered only after the scripts are in
        // place, so the next getInstance opens the database with them.
        LocationDatabase.instance = null;
        LocationDatabase.registerMigrations();
        main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        phone.run(300);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void engineFixIsSavedAndShownAndTheLocationButtonCentresOnIt() {
        LocationComponent component = main.map.getLocationComponent();
        assertTrue(component.isLocationComponentEnabled());
        // The component is activated with the very style object the activity keeps in
        // MainActivity.mapStyle.
        assertSame(MainActivity.mapStyle, component.getActivationOptions().style());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.6505);
        fix.setLongitude(51.669);
        fix.setTime(System.currentTimeMillis());
        shadowOf(phone.app.getSystemService(LocationManager.class)).simulateLocation(fix); // the engine's (application) manager
        // Lets the fix's delivery on the main looper reach the app's listeners.
        phone.run(100);

        assertEquals(32.6505, AppState.lastLocation.getLatitude(), 0);
        LocationRecord saved = (LocationRecord) LocationDatabase.getInstance(main).getRecentLocations().get(0);
        assertEquals(51.669, saved.lng, 0);
        // The database keeps time in seconds, so the fix's milliseconds are divided by 1000.
        assertEquals(fix.getTime() / 1000, (long) saved.time);
        assertEquals(32.6505, component.getLastKnownLocation().getLatitude(), 0);

        // Moving the camera away first proves that the button brings it back, rather than the
        // camera already being there.
        main.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.0, 51.0), 11));
        main.findViewById(R.id.ivLocation).performClick();
        CameraPosition camera = main.map.getCameraPosition();
        assertEquals(new LatLng(32.6505, 51.669), camera.target);
        assertEquals(15, camera.zoom, 0);
    }

    @Test
    public void locationButtonWithoutAFixToasts() {
        main.findViewById(R.id.ivLocation).performClick();
        assertEquals("لوکیشن شما در دسترس نیست", ShadowToast.getTextOfLatestToast());
        // With no fix the camera stays at the activity's start point, 32.67, 51.61.
        assertEquals(new LatLng(32.67, 51.61), main.map.getCameraPosition().target);
    }
}
