/*
 * Robolectric tests for the screens that ask for location permission and for location to be
 * switched on, and for where each one sends the user afterwards. setUp signs in against a fresh
 * TestServers, stores "Current" as the start tab and zeroes the static MainService counters, and
 * tearDown stops those servers. Most tests drive a Phone: start opens an activity, run advances it
 * by the given milliseconds, follow is called after a click so the resulting screen change takes
 * place, and its started list is read back as the intents that were launched. Permission answers
 * and Play services results are handed to the screens by calling their callbacks directly.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.huranav.vpersian.R;
import com.online.huranav.Service.MainService;

import host.Phone;
import host.TestServers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import app.listeners.GpsResultCallback;
import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class GpsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TestServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        servers.signIn(app);
        AppPrefs.setStartTab(app, "Current");
        // The counters are static, so a value left by an earlier test would carry over; the first
        // test expects Main's timer text to end in 00:00:01 to 00:00:09, which holds only when
        // counting starts at zero.
        MainService.elapsedSeconds = 0;
        MainService.seconds = 0;
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void locationButtonWithLocationDeniedAsksAndAGrantGoesThroughTheGpsCheckBackToATrackingMainOnHome() throws Exception {
        Phone phone = new Phone(); // location permission not granted
        phone.start(new Intent(app, MainActivity.class), false);
        phone.current().findViewById(R.id.ivLocation).performClick();
        // Half a second lets the click open the permission screen, which the cast on the next line
        // requires.
        phone.run(500);
        ManagePermissionActivity screen = (ManagePermissionActivity) phone.current(); // it stays up
        screen.findViewById(R.id.btnYes).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        phone.grantPermissions(); // the driver allows it
        // Robolectric only records a permission request, so the grant is handed back by calling
        // the callback with the same request code 1000 and the recorded permissions.
        screen.onRequestPermissionsResult(1000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        phone.run(500);
        List<String> opened = new ArrayList<>();
        // Intents without a component are implicit ones such as the system permission dialog; the
        // rest give the screens in the order they were opened.
        for (Intent intent : phone.started) {
            if (intent.getComponent() != null) { // not the phone's own permission dialog
                opened.add(intent.getComponent().getShortClassName());
            }
        }
        // Removing the package prefix leaves names such as .ManageGpsActivity, however far
        // getShortClassName shortened them.
        assertEquals("[.ManagePermissionActivity, .ManageGpsActivity, .MainActivity]", opened.toString().replace("com.online.huranav.Activity", ""));
        MainActivity main = (MainActivity) phone.current();
        // The grant path lands on the Home tab without changing the stored start tab.
        assertEquals("Home", AppPrefs.getCurrentTab(app));
        assertEquals("Current", AppPrefs.getStartTab(app));
        assertTrue(main.map.getLocationComponent().isLocationComponentEnabled());
        // the Main we came back to keeps ticking: its timer text takes up the online service's time
        for (long end = System.currentTimeMillis() + 5000; !main.timerText.getText().toString().matches(".*00:00:0[1-9]"); phone.run(100)) {
            assertTrue("Main does not tick", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void aRefusalGoesBackByTheStoredLocationMode() {
        AppPrefs.setLocationMode(app, "Direction"); // none of the three tabs: the route screen, and the mode back to "Current"
        Phone phone = new Phone();
        // Opens the permission screen directly, with no Main below it.
        ManagePermissionActivity screen = (ManagePermissionActivity) phone.start(new Intent(app, ManagePermissionActivity.class), false);
        screen.findViewById(R.id.btnYes).performClick();
        phone.follow(); // the phone's permission dialog
        // Both results denied take the refusal path, which routes by the stored location mode.
        screen.onRequestPermissionsResult(1000, shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // the route screen asked for is not opened here: it needs a stored route
        assertEquals(DirectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("Current", AppPrefs.getLocationMode(app));
        phone.follow();

        // A second screen checks the No button: after 300 ms Main is on top.
        screen = (ManagePermissionActivity) phone.start(new Intent(app, ManagePermissionActivity.class), false);
        screen.findViewById(R.id.btnNo).performClick();
        phone.run(300);
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void withAProviderOnGpsScreenRoutesByTheStoredStartPage() {
        AppPrefs.setStartTab(app, "Home");
        // setup() takes the screen through create, start and resume; it routes at once, so the
        // next started activity can be read from its shadow.
        Activity gps = Robolectric.buildActivity(ManageGpsActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gps).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Home", AppPrefs.getStartTab(app));

        // A start tab of "Direction" opens the route screen, finishes the GPS screen and writes
        // "Current" back as the start tab.
        AppPrefs.setStartTab(app, "Direction");
        gps = Robolectric.buildActivity(ManageGpsActivity.class).setup().get();
        assertEquals(DirectionActivity.class.getName(), shadowOf(gps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gps.isFinishing());
        assertEquals("Current", AppPrefs.getStartTab(app));
    }

    @Test
    public void yesWithBothProvidersOffAsksPlayServicesAndAResolvedSettingsDialogRoutesOn() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false); // both providers off
        Phone phone = new Phone();
        ManageGpsActivity gps = (ManageGpsActivity) phone.start(new Intent(app, ManageGpsActivity.class), false);
        gps.findViewById(R.id.btnYes).performClick();
        phone.run(1000);
        // Yes with no provider on builds the Google API client.
        assertNotNull(gps.googleApiClient);
        // this machine has no Google Play services: the connection fails and is logged
        assertEquals(1, ShadowLog.getLogsForTag("Location error").size());
        assertTrue(phone.current() == gps);

        // A resolution pointing at the system location settings action; recent Android versions
        // require PendingIntent to carry an explicit mutability flag.
        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), PendingIntent.FLAG_IMMUTABLE);
        // Status code 6 is RESOLUTION_REQUIRED, so the callback starts the resolution for a
        // result, which Robolectric records as an intent-sender request with code 123.
        new GpsResultCallback(gps).onResult(new LocationSettingsResult(new Status(6, "resolution required", resolution), null));
        assertEquals(123, shadowOf(gps).getLastIntentSenderRequest().requestCode);
        gps.onActivityResult(123, Activity.RESULT_OK, null); // the user turned location on
        phone.run(100);
        // Answering request 123 with RESULT_OK moves on to Main.
        assertTrue(phone.current() instanceof MainActivity);
    }
}
