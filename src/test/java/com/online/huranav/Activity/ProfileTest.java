/*
 * Robolectric tests of the profile tab: setUp signs in, stores Home as the start tab and a debit
 * of 150000, starts Main and opens the profile tab, so every test begins there. One test checks
 * the driver and car fields and sign out; the other checks how leaving About and Support affects
 * Main.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huranav.vpersian.R;

import host.Phone;
import host.TestServers;
import utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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
        phone.app.getSharedPreferences("MyApp", 0).edit().putString("MyDebit", "150000").apply(); // as the statistics leave it
        main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        main.findViewById(R.id.rlProfile).performClick();
        phone.run(100);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDriverAndSignsOut() {
        assertEquals("علی رضایی", text(R.id.tvFullName));
        assertEquals("1001", text(R.id.tvDriverCode));
        assertEquals("پراید", text(R.id.tvCarType));
        assertEquals("سفید", text(R.id.tvCarColor));
        assertEquals("12 ب 345 ایران 13", text(R.id.tvCarPelak));
        // The stored debit 150000 is shown with grouping as 150,000.
        assertEquals("150,000", text(R.id.tvMyDebit));
        assertEquals(" تومان ", text(R.id.tvUnit));
        assertNotNull(((ImageView) main.findViewById(R.id.ivUser)).getDrawable());

        main.findViewById(R.id.btnSignOut).performClick();
        phone.run(100);
        assertTrue(phone.current() instanceof LoginActivity);
        // Sign out opens Login, stores "First" as the token flag and leaves no running service.
        assertEquals("First", AppPrefs.getIsToken(phone.app));
        assertTrue(phone.services.isEmpty());
    }

    @Test
    public void aboutLeftByBackKeepsMainAndSupportClosedFinishesIt() {
        main.findViewById(R.id.btnAbout).performClick();
        phone.follow();
        assertTrue(phone.current() instanceof AboutUsActivity);
        phone.current().onBackPressed();
        phone.follow();
        // Back from About returns to the same Main, still running.
        assertEquals(main, phone.current());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btnSupport).performClick();
        phone.follow();
        assertTrue(phone.current() instanceof SupportActivity);
        // Closing Support by finish instead of back takes Main down too.
        phone.current().finish();
        phone.follow();
        assertTrue(main.isFinishing() || main.isDestroyed());
    }
}
