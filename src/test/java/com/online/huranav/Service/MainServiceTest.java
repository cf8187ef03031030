/*
 * Robolectric tests of MainService, a timer-driven foreground service. Each online tick advances
 * MainService.elapsedSeconds and shows the count in the notification. A tick whose starting count
 * ends in zero also uploads the stored GPS fixes and polls the server. Tests feed fixes through
 * the system LocationManager and let the timer run in wall time. They check the forms the server
 * received, the emptied location database, MainActivity's counters, token refresh and sign-out,
 * timer cancellation, Volley queue shutdown and offline ticks. setUp resets the service's static
 * counters and AppState, since statics outlive a test.
 */
package com.online.huranav.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkDispatcher;
import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;

import host.Phone;
import host.TestServers;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.prefs.AppState;
import utils.AppPrefs;
import utils.GpsDatabaseHelper;
import utils.LocationDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    /**
     * The Robolectric application; fixes, preferences and the service all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();
    private TestServers servers;
    /**
     * Set by each test that builds or finds the service, and read through service.get() in the
     * wait conditions.
     */
    private ServiceController<MainService> service;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        servers.signIn(app);
        phone.grantPermissions();
        // what SplashActivity registers before the database is first opened
        for (int version = 1; version <= 9; version++) {
            GpsDatabaseHelper.migrationScripts.put(version, new ArrayList<>());
        }
        LocationDatabase.instance = null;
        LocationDatabase.registerMigrations();
        AppState.lastLocation = null;
        AppState.mainData = null;
        AppState.tokenExpired = false;
        // The counter, clock and running flag are statics, so a value left by an earlier test
        // would shift when uploads happen.
        MainService.elapsedSeconds = 0;
        MainService.seconds = 0;
        MainService.tickRunning = false;
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void mainStartsTheServiceWhichUploadsSpacedFixesAndPollsOffersIntoMainsCounters() {
        MainService.elapsedSeconds = 8; // the first upload and poll come on the third tick
        MainActivity main = (MainActivity) phone.start(new Intent(app, MainActivity.class), false);
        phone.follow();
        // The service that MainActivity started is looked up in the phone's record by class name.
        service = (ServiceController<MainService>) phone.services.get(MainService.class.getName());
        fix(100, 35.70);
        fix(105, 35.71); // 5 s after the last kept fix: not stored, only more than 5 s is
        fix(110, 35.72);
        // Only the fixes at 100 s and 110 s were kept.
        assertEquals(2, LocationDatabase.getInstance(app).getRecentLocations().size());

        // The tick that counts second 11 started from 10, so it did the upload and poll. Stopping
        // the timer then keeps later ticks from changing what is checked.
        holdAfterTick(11);
        // Waits for both forms on the server, no requests in flight, and MainActivity's new-offer
        // counter updated.
        until(() -> servers.driverApi.locations.size() == 2 && service.get().pendingRequests == 0 && "2".equals(main.newServiceCounter.getText().toString()));
        ArrayList<String> received = new ArrayList<>();
        for (java.util.Map<String, String> form : servers.driverApi.locations) {
            received.add(form.get("time") + " " + form.get("lat"));
        }
        // Uploads can reach the server in any order, so the forms are sorted before comparing. The
        // form values are text, so 35.70 reads 35.7.
        received.sort(null);
        assertEquals("[100 35.7, 110 35.72]", received.toString());
        // Fixes that were uploaded are removed from the database.
        assertEquals(0, LocationDatabase.getInstance(app).getRecentLocations().size());
        assertEquals("1", main.currentServiceCounter.getText().toString());
        assertEquals("1", main.finishedServiceCounter.getText().toString());
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Tmp"));
        // The notification shows the count the tick started from: 10, shown as 00:00:10, while
        // elapsedSeconds is already 11.
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("00:00:10"));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndAFailedRefreshSignsOut() {
        servers.driverApi.tokens.clear(); // the server no longer knows the stored token
        MainActivity main = (MainActivity) phone.start(new Intent(app, MainActivity.class), false);
        // First the refused call sets the expired flag. Then the refresh clears it, and
        // MainActivity is left with no request pending.
        until(() -> AppState.tokenExpired);
        until(() -> !AppState.tokenExpired && main.pendingRequest == 0);
        // The refresh stored a token the server now knows.
        assertTrue(servers.driverApi.tokens.contains(AppPrefs.getAccessToken(app)));
        assertTrue(phone.current() == main);

        servers.driverApi.tokens.clear();
        // With the stored password wrong, the next refresh fails and the app signs out to
        // LoginActivity.
        app.getSharedPreferences("MyApp", 0).edit().putString("PassWord", "wrong").apply();
        MainService.elapsedSeconds = 9; // the next poll comes on the tick after this one
        until(() -> phone.current() instanceof LoginActivity);
        // Signing out also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void uploadsAndPollsRunOnlyOnTicksWhoseTimeEndsInZero() {
        // Built without MainActivity, so only the service's own ticks run.
        service = Robolectric.buildService(MainService.class).create();
        fix(100, 35.70);
        // From 9, the first tick starts from a count that does not end in zero, so it neither
        // uploads nor creates an order queue.
        MainService.elapsedSeconds = 9;
        service.startCommand(0, 1);
        until(() -> MainService.elapsedSeconds == 10 && !MainService.tickRunning);
        assertNull(service.get().orderQueue);
        assertEquals(1, LocationDatabase.getInstance(app).getRecentLocations().size());
        holdAfterTick(11);
        // The tick that starts from 10 uploads the one fix, and the poll fills AppState.mainData.
        until(() -> servers.driverApi.locations.size() == 1 && service.get().pendingRequests == 0 && AppState.mainData != null);
        assertEquals(0, LocationDatabase.getInstance(app).getRecentLocations().size());
        // Once the round is over, orderQueue is null again.
        assertNull(service.get().orderQueue);
    }

    @Test
    public void aFailedUploadKeepsItsFixForTheNextRoundAndEachRoundStopsItsQueues() {
        // Counted before the service exists, to serve as a baseline for later counts.
        long dispatchers = volleyDispatchers();
        service = Robolectric.buildService(MainService.class).create();
        fix(100, 35.70);
        fix(110, 35.72);
        String token = AppPrefs.getAccessToken(app);
        servers.driverApi.tokens.clear(); // the server refuses the upload and the poll
        // Starting from 10, the very first tick is an upload round.
        MainService.elapsedSeconds = 10;
        service.startCommand(0, 1);
        // Waits until the refused round is over: the tick done, no requests pending and the token
        // marked expired.
        until(() -> MainService.elapsedSeconds >= 11 && !MainService.tickRunning && service.get().pendingRequests == 0 && AppState.tokenExpired);
        // Both fixes stay in the database because their upload was refused.
        assertEquals(2, LocationDatabase.getInstance(app).getRecentLocations().size());
        until(() -> volleyDispatchers() <= dispatchers); // no queue of the round is left running

        // Restoring the old token lets the next round's requests through.
        servers.driverApi.tokens.add(token);
        MainService.elapsedSeconds = 20; // the next tick is the next round
        until(() -> servers.driverApi.locations.size() == 2 && service.get().pendingRequests == 0);
        assertEquals(0, LocationDatabase.getInstance(app).getRecentLocations().size());
    }

    @Test
    public void withoutLocationPermissionTheServiceStillCountsAndShowsTheTime() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainService.elapsedSeconds = 1;
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        until(() -> MainService.elapsedSeconds >= 3 && !MainService.tickRunning);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("00:00:02"));
    }

    @Test
    public void aSecondStartAndTheStopEachCancelTheRunningTimer() {
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        Timer first = MainService.timer;
        // A second start command must cancel the timer already running before it replaces it.
        service.startCommand(0, 2);
        assertCancelled(first);
        // Destroying the service cancels the current timer too.
        service.destroy();
        assertCancelled(MainService.timer);
    }

    private static void assertCancelled(Timer timer) {
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so a
        // schedule that succeeds means the timer still runs.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no task
        }
    }

    /** Volley's network threads alive now; a queue that is not stopped keeps its four. */
    private static long volleyDispatchers() {
        // Counts Volley NetworkDispatcher threads across the whole JVM. Compared with a baseline,
        // the count shows whether a round left its queue running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void offlineTicksShowOfflineAndHoldTheClockUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved for restoring later, then cleared so the service sees no
        // connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A non-null mainData lets the test see an offline tick clear it.
        AppState.mainData = new org.json.JSONObject();
        MainService.elapsedSeconds = 65;
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        // A real sleep, because the timer runs on its own thread and needs wall time to tick while
        // offline.
        Thread.sleep(2500);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        // Offline, the title gets a marker string, and the text shows 00:01:05 for the held count
        // of 65 seconds.
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("(\u0622\u0641\u0644\u0627\u06cc\u0646)"));
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("00:01:05"));
        assertEquals(65, MainService.elapsedSeconds);
        assertNull(AppState.mainData);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once back online the count reaches 66, and the title loses the marker.
        holdAfterTick(66);
        shown = shadowOf(service.get()).getLastForegroundNotification();
        assertFalse(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("(\u0622\u0641\u0644\u0627\u06cc\u0646)"));
    }

    /** A fix from the GPS provider at the given second, each 1 km further north. */
    private void fix(long second, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Both clocks are set from the same second, so fixes are spaced by exactly the given
        // seconds.
        location.setTime(second * 1000);
        location.setElapsedRealtimeNanos(second * 1_000_000_000L);
        location.setLatitude(lat);
        location.setLongitude(51.4);
        location.setAccuracy(5);
        // Delivers the fix through the system LocationManager, and the short run lets main-looper
        // listeners receive it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        phone.run(100);
    }

    /** Waits for the service's tick that counts the given second, then stops its timer as sign-out does. */
    private void holdAfterTick(long elapsed) {
        until(() -> MainService.elapsedSeconds >= elapsed && !MainService.tickRunning);
        // Stopping the timer right after that tick keeps the counters and server state fixed for
        // the assertions.
        MainService.timer.cancel();
    }

    /** Runs the phone (main looper and wall time for the timers and network) until the condition holds. */
    private void until(BooleanSupplier condition) {
        // Fails after 20 s of wall time, since the timer ticks and the network replies need real
        // time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            phone.run(100);
        }
    }
}
