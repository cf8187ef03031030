/*
 * Robolectric tests of the main screen's bottom tabs, order counters, debit warning, back handling
 * and exit. setUp clears static AppState and MainService values that would otherwise survive from
 * an earlier test, signs in against a fresh TestServers and stores "Home" as the start tab. The
 * icon helper reads which drawable resource an ImageView was built from, so an active tab is told
 * from an inactive one by its _active or _deactive icon. debitCounter drives
 * MainActivity.loadStatistics directly with hand-made statistics to check when the debit counter
 * appears.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huranav.vpersian.R;
import com.online.huranav.Service.MainService;

import app.driver.ProfileFragment;
import app.prefs.AppState;
import host.Phone;
import host.TestServers;
import utils.AppPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TestServers servers;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        AppState.mainData = null;
        AppState.tokenExpired = false;
        MainService.elapsedSeconds = 0;
        MainService.seconds = 0;
        servers = new TestServers();
        phone = new Phone();
        servers.signIn(phone.app);
        AppPrefs.setStartTab(phone.app, "Home");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsCountersBackAndExit() throws Exception {
        phone.grantPermissions();
        servers.driverApi.driver.put("debit", "500000"); // equal to max_debit
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        TextView open = main.findViewById(R.id.tvCounterCurrentService);
        // Statistics arrive from the test servers in wall time, so the looper is run in 500 ms
        // steps for up to 15 s until the open-orders counter reads 1.
        for (long end = System.currentTimeMillis() + 15000; !"1".equals(open.getText().toString()) && System.currentTimeMillis() < end; ) {
            phone.run(500);
        }
        assertEquals("1", open.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvCounterFinishedService)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tvCounterNewService)).getText().toString());
        // The test driver's debit of 500000 equals its maximum, which is enough to show the debit
        // counter.
        assertTrue(shown(main, R.id.tvCounterDepting));

        // The Home start tab shows the map and hides the fragment container; a tab click swaps
        // them.
        assertTrue(shown(main, R.id.rlMap) && !shown(main, R.id.flMain));
        main.findViewById(R.id.rlFinished).performClick();
        assertTrue(shown(main, R.id.flMain) && !shown(main, R.id.rlMap));
        assertEquals(R.drawable.product_active, icon(main, R.id.ivFinished));
        main.findViewById(R.id.rlProfile).performClick();
        phone.run(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flMain) instanceof ProfileFragment);
        assertEquals(R.drawable.profile_active, icon(main, R.id.ivProfile));
        assertEquals(R.drawable.product_deactive, icon(main, R.id.ivFinished));

        // The first back from a tab returns to the map; the second asks to exit, and its Yes
        // closes Main and stops its services.
        main.onBackPressed();
        assertTrue(shown(main, R.id.rlMap) && !shown(main, R.id.flMain));
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYES).performClick();
        phone.follow();
        assertTrue(main.isDestroyed() && phone.services.isEmpty());
        // Exit also resets the static elapsed time.
        assertEquals(0, MainService.elapsedSeconds);
    }

    /**
     * Stores the limit and currency under MaxDebit and AppCurrency, feeds loadStatistics a
     * statistic block whose acc_bedeh is the debit and an empty orders_temp list, and returns the
     * debit counter's visibility.
     */
    private int debitCounter(MainActivity main, String maxDebit, String currency, String debit) throws Exception {
        phone.app.getSharedPreferences("MyApp", 0).edit().putString("MaxDebit", maxDebit).putString("AppCurrency", currency).apply();
        AppState.mainData = new JSONObject("{\"statistic\":{\"orders_open\":\"0\",\"orders_done\":\"0\",\"acc_bedeh\":\""
                + debit + "\"},\"orders_temp\":{\"data\":[]}}");
        assertTrue(main.loadStatistics());
        return main.findViewById(R.id.tvCounterDepting).getVisibility();
    }

    @Test
    public void debitCounterShowsFromTheLimitOnAndTheLimitFallsBackByCurrency() throws Exception {
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        assertEquals(View.GONE, main.findViewById(R.id.tvCounterDepting).getVisibility()); // until the statistics show it
        assertEquals(View.GONE, main.findViewById(R.id.tvHandler).getVisibility()); // the command view
        assertEquals(View.GONE, debitCounter(main, "500000", "toman", "499999"));
        // The cases pin the threshold: a stored limit of 500000 hides the counter at 499999; a
        // limit that is empty, "DEF" or "null" falls back to 50000 for toman or no currency, so
        // 50000 shows it and 49999 does not, and to 500000 for rial.
        assertEquals(View.VISIBLE, debitCounter(main, "", "toman", "50000"));
        assertEquals(View.GONE, debitCounter(main, "", "toman", "49999"));
        assertEquals(View.VISIBLE, debitCounter(main, "DEF", "", "50000")); // no currency: toman, as labelled
        assertEquals(View.GONE, debitCounter(main, "null", "rial", "499999"));
        assertEquals(View.VISIBLE, debitCounter(main, "null", "rial", "500000"));
        // The empty orders_temp list gives a new-orders count of 0, and MyDebit keeps the last
        // debit passed in.
        assertEquals("0", ((TextView) main.findViewById(R.id.tvCounterNewService)).getText().toString());
        assertEquals("500000", phone.app.getSharedPreferences("MyApp", 0).getString("MyDebit", ""));
    }

    @Test
    public void newTabWithoutLocationPermissionGoesThroughPermissionScreenBackToNewTab() {
        // No permission is granted in this test, so the New tab sends the user to the permission
        // screen.
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        main.findViewById(R.id.rlNew).performClick();
        phone.follow();
        assertTrue(phone.current() instanceof ManagePermissionActivity);
        phone.current().findViewById(R.id.btnNo).performClick();
        phone.follow();
        MainActivity again = (MainActivity) phone.current();
        // Refusing opens a new Main and destroys the old one; the new one shows the New tab active
        // in the fragment container.
        assertTrue(main != again && main.isDestroyed());
        assertEquals(R.drawable.product_active, icon(again, R.id.ivNew));
        assertTrue(shown(again, R.id.flMain));
    }
}
