/*
 * Robolectric tests for the sign-in screen, backed by TestServers. Each test types a mobile and
 * password into LoginActivity, taps sign-in and waits for the progress dialog to go. It then
 * checks the session stored in the "MyApp" preferences, the next screen, and the dialog or toast
 * shown on failure. The wait and config helpers come from StartUpTest, so sign-in is held to the
 * same config storage as start-up.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.huranav.vpersian.R;

import host.Phone;
import host.TestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private TestServers servers;
    private Phone phone;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        phone = new Phone();
        phone.grantPermissions();
        // Settings are stored but no session, so the app starts signed out.
        servers.storeSettings(phone.app);
        // The same preferences file the app keeps its session in, read so the tests can see what
        // sign-in stored.
        prefs = phone.app.getSharedPreferences("MyApp", 0);
        phone.start(new Intent(phone.app, LoginActivity.class), false);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Types the mobile and password, taps the sign-in button and waits for the app to settle. */
    private void signIn(String mobile, String password) {
        ((EditText) phone.current().findViewById(R.id.txtMobile)).setText(mobile);
        ((EditText) phone.current().findViewById(R.id.txtPass)).setText(password);
        LoginActivity login = (LoginActivity) phone.current();
        login.findViewById(R.id.tvLogin).performClick();
        // Waits until the request is done: either no progress dialog was made (the input was
        // rejected) or it has been hidden. StartUpTest.runUntil caps the wait at 300 runs of 100
        // ms.
        StartUpTest.runUntil(phone, () -> login.progressDialog == null || !login.progressDialog.isShowing());
        // Gives extra time for the screen change or dialog that follows the reply.
        phone.run(500);
    }

    private String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rightPasswordStoresTheTokenMarksTheSessionAndOpensMain() {
        // A second, later max_debit lets the test check that the last value wins.
        StartUpTest.repeatMaxDebit(servers);
        signIn(servers.driverApi.driver.get("mobile"), servers.driverApi.driver.get("password"));
        assertTrue(phone.current() instanceof MainActivity);
        // The stored token must be one the server issued.
        assertTrue(servers.driverApi.tokens.contains(prefs.getString("AccessToken", null)));
        // IsToken becomes Second after a successful sign-in. StartUpTest shows it dropping back to
        // First when the token is refused.
        assertEquals("Second", prefs.getString("IsToken", null));
        assertEquals(servers.driverApi.driverCode(), prefs.getString("DriverCode", null));
        assertEquals(servers.driverApi.driver.get("car_type"), prefs.getString("CarType", null));
        StartUpTest.assertConfigsStored(servers, prefs);
    }

    @Test
    public void anEmptyFieldShowsTheToastAndSendsNothing() {
        // An empty password alone is enough to trip the field check.
        signIn(servers.driverApi.driver.get("mobile"), "");
        assertEquals("لطفا تمام فیلد ها را مقدار دهی کنید", ShadowToast.getTextOfLatestToast());
        // No dialog and no progress dialog show that no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((LoginActivity) phone.current()).progressDialog);
    }

    @Test
    public void aWrongPasswordShowsTheWrongMobileOrPasswordMessage() {
        signIn(servers.driverApi.driver.get("mobile"), "0000");
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals("شماره همراه یا گذر واژه را اشتباه وارد کرده اید!", latestDialogMessage());
        // The server issued no token, so nothing signed in.
        assertTrue(servers.driverApi.tokens.isEmpty());
    }

    @Test
    public void aServerVersionBelowOneAsksForAnUpdateAndStaysOnSignIn() {
        // A server version of 0.9 is below 1, so sign-in must stop at the update message.
        servers.driverApi.setVersion("0.9");
        signIn(servers.driverApi.driver.get("mobile"), servers.driverApi.driver.get("password"));
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals("نرم\u200cافزار را به\u200cروزرسانی کنید", latestDialogMessage());
        assertFalse("Second".equals(prefs.getString("IsToken", "")));

        servers.driverApi.setVersion("beta"); // unreadable: the user step ends with its message
        signIn(servers.driverApi.driver.get("mobile"), servers.driverApi.driver.get("password"));
        assertEquals("دریافت اطلاعات کاربر با مشکل مواجه شد", latestDialogMessage());
        // Even on this error path the progress dialog is dismissed.
        assertFalse(((LoginActivity) phone.current()).progressDialog.isShowing());
    }

    @Test
    public void aDriverReplyWithoutTheCarShowsTheDriverMessageAndStaysOnSignIn() {
        // The driver request's reply becomes a success whose drivers object holds no car data.
        servers.faults.put("driver", "{\"success\":true,\"drivers\":{}}");
        signIn(servers.driverApi.driver.get("mobile"), servers.driverApi.driver.get("password"));
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals("دریافت اطلاعات راننده با مشکل مواجه شد", latestDialogMessage());
        assertFalse(((LoginActivity) phone.current()).progressDialog.isShowing());
    }
}
