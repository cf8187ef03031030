/*
 * Checks the finished-services tab against fake servers: how a done order is shown, the empty
 * view, and what happens when a request fails because the token was revoked. The token-renewal
 * test runs in two stages. In the first stage a revoked token is renewed once and the order list
 * is loaded again. In the second stage a failed renewal ends on the login screen with no services
 * running.
 */
package app.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;
import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import host.Phone;
import host.TestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class FinishedServicesTest {

    private final Phone phone = new Phone();
    private TestServers servers;
    /**
     * The token that sign-in returned, kept so a test can revoke it on the server.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        servers = new TestServers();
        phone.grantPermissions();
        token = servers.signIn(phone.app);
    }

    @After
    public void stop() {
        servers.stop();
    }

    @Test
    public void doneOrdersAreListedWithTheirSumAndUnit() {
        MainActivity main = Tab.open(phone, R.id.rlFinished);
        RecyclerView list = main.findViewById(R.id.rvFinishedService);
        Tab.until(phone, () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("5002", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
        // The sum is shown with grouped thousands, for example 100000 is drawn as "100,000".
        assertEquals("100,000", ((TextView) row.findViewById(R.id.tvRent)).getText().toString());
        // The unit text is compared exactly, including its surrounding spaces.
        assertEquals(" تومان ", ((TextView) row.findViewById(R.id.tvUnit)).getText().toString());
    }

    @Test
    public void noDoneOrderShowsTheEmptyView() {
        // Index 1 is the fixture's done order; setting it to "0" leaves nothing for this tab.
        servers.driverApi.orders.get(1).put("done", "0");
        MainActivity main = Tab.open(phone, R.id.rlFinished);
        Tab.until(phone, () -> Tab.shown(main, R.id.rlEmpty));
        assertEquals(View.GONE, main.findViewById(R.id.rvFinishedService).getVisibility());
    }

    @Test
    public void aServerErrorRenewsTheTokenOnceAndAFailedRenewalSignsOut() {
        // Revokes the signed-in token, so the tab's first request gets a server error.
        servers.driverApi.tokens.remove(token);
        MainService.elapsedSeconds = 1; // the online service polls (and may renew) only after the tab's renewal
        MainActivity main = Tab.open(phone, R.id.rlFinished);
        // Exactly one token on the server means one renewal was issued.
        Tab.until(phone, () -> servers.driverApi.tokens.size() == 1);
        phone.run(500);
        String renewed = AppPrefs.getAccessToken(phone.app);
        // The app has stored the token the server issued.
        assertTrue(servers.driverApi.tokens.contains(renewed));
        assertEquals(1, servers.driverApi.tokens.size());
        assertTrue(phone.current() instanceof MainActivity);
        // the orders are asked again with the new token
        Tab.until(phone, () -> ((RecyclerView) main.findViewById(R.id.rvFinishedService)).getChildCount() == 1);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvFinishedService)).getChildCount());

        // Clears every token and stores a wrong password, so the next renewal cannot succeed.
        servers.driverApi.tokens.clear();
        phone.app.getSharedPreferences("MyApp", 0).edit().putString("PassWord", "wrong").apply();
        // Leaves the tab and clicks it again, which triggers a fresh request with no valid token.
        main(phone).findViewById(R.id.ivHome).performClick();
        main(phone).findViewById(R.id.rlFinished).performClick();
        Tab.until(phone, () -> phone.current() instanceof LoginActivity);
        assertTrue(phone.current() instanceof LoginActivity);
        // A failed renewal signs out and stops the app's services as well.
        assertTrue(phone.services.isEmpty());
    }

    /**
     * Reads the foreground activity at each call instead of reusing an earlier reference.
     */
    private static MainActivity main(Phone phone) {
        return (MainActivity) phone.current();
    }
}
