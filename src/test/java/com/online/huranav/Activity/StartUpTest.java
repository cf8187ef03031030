/*
 * Robolectric tests of the app's start-up from SplashActivity. With a stored session, start-up
 * loads user, driver and config data into the "MyApp" preferences and opens MainActivity. Several
 * failure cases are covered: a stopped server, a user reply without the driver code, a refused
 * permission and a token the server no longer knows. Each case must end in the matching dialog,
 * toast or LoginActivity. The static helpers runUntil, repeatMaxDebit and assertConfigsStored are
 * shared with SignInTest.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import host.Phone;
import host.TestServers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.LocationDatabase;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private TestServers servers;
    private Phone phone;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Drops the location database singleton, so each test opens it afresh instead of reusing
        // one from an earlier test.
        LocationDatabase.instance = null;
        servers = new TestServers();
        phone = new Phone();
        phone.grantPermissions();
        prefs = phone.app.getSharedPreferences("MyApp", 0);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Launches the app with a stored session; the values start-up must store are removed first. */
    private void launchSignedIn() {
        phone.launch();
        servers.signIn(phone.app);
        // Clearing these keys means later assertions see only what this start-up writes, not
        // values stored before it.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[]{"DriverCode", "FullName", "UserImage", "CarType", "CarColor", "CarPelak",
                "AppAddress", "AppAdmin", "AppCode", "AppLogo", "AppName", "AppNameEn", "AppTell", "AppCurrency", "PreTell", "MaxDebit"}) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Runs the phone until the condition holds (the network threads take wall time). */
    static void runUntil(Phone phone, BooleanSupplier condition) {
        // Runs at most 300 × 100 ms of phone time. On timeout the loop just stops, so callers
        // assert the condition afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            phone.run(100);
        }
    }

    /** Adds a repeated max_debit and an unknown name to the server's configs. */
    static void repeatMaxDebit(TestServers servers) {
        // The server's configs list gains a later max_debit and a name the app has no key for.
        servers.driverApi.configs.add(Map.of("scope", "app", "name", "max_debit", "value", "900000"));
        servers.driverApi.configs.add(Map.of("scope", "app", "name", "unknown", "value", "x"));
    }

    /** Each config name's value is stored under its key; the repeated max_debit keeps the last value. */
    static void assertConfigsStored(TestServers servers, SharedPreferences prefs) {
        String[] keys = {"AppAddress", "AppAdmin", "AppCode", "AppLogo", "AppName", "AppNameEn", "AppTell", "AppCurrency", "PreTell"};
        // Relies on the server's configs list starting with these nine names in this order. Each
        // name's value is compared with its stored key, and the key serves as the failure message.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], servers.driverApi.configs.get(i).get("value"), prefs.getString(keys[i], null));
        }
        // 900000 is the max_debit value added last by repeatMaxDebit.
        assertEquals("900000", prefs.getString("MaxDebit", null));
    }

    @Test
    public void storedSessionLoadsUserDriverAndConfigThenOpensMain() {
        repeatMaxDebit(servers);
        launchSignedIn();
        runUntil(phone, () -> phone.current() instanceof MainActivity);
        assertTrue(phone.current() instanceof MainActivity);
        Map<String, String> driver = servers.driverApi.driver;
        assertEquals(driver.get("code"), prefs.getString("DriverCode", null));
        assertEquals(driver.get("first_name"), prefs.getString("FullName", null));
        assertEquals(driver.get("car_type"), prefs.getString("CarType", null));
        assertConfigsStored(servers, prefs);
    }

    @Test
    public void serverDownShowsNoAnswerDialogWhoseRetryRunsStartUpAgain() {
        launchSignedIn();
        // Stopping the driver API after launch leaves the start-up requests without an answer.
        servers.driverApi.stop();
        runUntil(phone, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("پاسخی از سمت سرور دریافت نشد.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("خروج", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button starts a dial intent, checked through the last intent the phone
        // recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.run(100);
        assertEquals(Intent.ACTION_DIAL, phone.started.get(phone.started.size() - 1).getAction());
        assertEquals("تلاش مجدد", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Kept to prove that the retry starts a new SplashActivity rather than reusing this one.
        Activity first = phone.current();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        phone.run(100);
        assertTrue(phone.current() instanceof SplashActivity && phone.current() != first);
        // The retry resets the login state, so the new start-up goes on to sign-in.
        runUntil(phone, () -> phone.current() instanceof LoginActivity);
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void aUserReplyWithoutTheDriverCodeShowsTheUserErrorDialog() {
        servers.faults.put("user/1", "{\"success\":true,\"user\":{\"username\":\"x\"}}");
        launchSignedIn();
        runUntil(phone, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("دریافت اطلاعات کاربر با مشکل مواجه شد", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(phone.current() instanceof SplashActivity);
    }

    @Test
    public void aPermissionRefusedForGoodEndsTheAskingAndStartUpGoesOn() {
        // WRITE_EXTERNAL_STORAGE is refused, so the splash asks for it and then gets a denial.
        shadowOf(phone.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = (SplashActivity) phone.launch();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // this Android no longer grants it, and answers at once without asking the user
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // There is no stored session in this test, so once the permission step ends, start-up
        // reaches sign-in.
        runUntil(phone, () -> phone.current() instanceof LoginActivity);
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsToSignInAgain() {
        launchSignedIn();
        // The stored token is no longer among the server's tokens, so the start-up calls are
        // refused.
        servers.driverApi.tokens.clear();
        runUntil(phone, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("نیاز به لاگین مجدد", ShadowToast.getTextOfLatestToast());
        // IsToken falls back to First, the value SignInTest shows being replaced by Second on
        // sign-in.
        assertEquals("First", prefs.getString("IsToken", null));
        runUntil(phone, () -> phone.current() instanceof LoginActivity);
        assertTrue(phone.current() instanceof LoginActivity);
    }
}
