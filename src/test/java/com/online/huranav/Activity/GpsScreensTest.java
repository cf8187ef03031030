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
        MainService.seconds = 0;
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void locationButtonWithLocationDeniedGoesThroughPermissionAndGpsScreensBackToATickingMainOnHome() throws Exception {
        Phone phone = new Phone(); // location permission not granted
        phone.start(new Intent(app, MainActivity.class), false);
        phone.current().findViewById(R.id.ivLocation).performClick();
        phone.run(500);
        List<String> opened = new ArrayList<>();
        for (Intent intent : phone.started) {
            opened.add(intent.getComponent().getShortClassName());
        }
        assertEquals("[.ManagePermissionActivity, .ManageGpsActivity, .MainActivity]", opened.toString().replace("com.online.huranav.Activity", ""));
        MainActivity main = (MainActivity) phone.current();
        assertEquals("Home", AppPrefs.getCurrentTab(app));
        assertEquals("Current", AppPrefs.getStartTab(app));
        // the Main we came back to keeps ticking: its timer text takes up the online service's time
        for (long end = System.currentTimeMillis() + 5000; !main.timerText.getText().toString().endsWith("00:00:01"); phone.run(100)) {
            assertTrue("Main does not tick", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void withAProviderOnGpsScreenRoutesByTheStoredStartPage() {
        AppPrefs.setStartTab(app, "Home");
        Activity gps = Robolectric.buildActivity(ManageGpsActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gps).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Home", AppPrefs.getStartTab(app));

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
        assertNotNull(gps.googleApiClient);
        // this machine has no Google Play services: the connection fails and is logged
        assertEquals(1, ShadowLog.getLogsForTag("Location error").size());
        assertTrue(phone.current() == gps);

        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), PendingIntent.FLAG_IMMUTABLE);
        new GpsResultCallback(gps).onResult(new LocationSettingsResult(new Status(6, "resolution required", resolution), null));
        assertEquals(123, shadowOf(gps).getLastIntentSenderRequest().requestCode);
        gps.onActivityResult(123, Activity.RESULT_OK, null); // the user turned location on
        phone.run(100);
        assertTrue(phone.current() instanceof MainActivity);
    }
}
