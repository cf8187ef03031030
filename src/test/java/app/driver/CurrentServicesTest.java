/*
 * Drives the current-services tab of the main screen against fake servers and checks what a
 * driver's finish dialog sends. Each test signs in fresh, opens the tab, waits for rows to load,
 * and then works the finish dialog of a row. The tests compare the fields that the fake driver API
 * recorded on the order with the choices made in the dialog. They also check that a finished row
 * leaves the list and that the empty view appears when no order is open.
 */
package app.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;
import com.online.huranav.Activity.MainActivity;

import app.dialog.FinishServiceDialog;

import host.Phone;
import host.TestServers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentServicesTest {

    /**
     * A fresh phone per test instance; its app and clock are what the tests drive.
     */
    private final Phone phone = new Phone();
    private TestServers servers;

    @Before
    public void signIn() throws Exception {
        // New fake servers for each test, so order edits made by one test do not carry into the
        // next.
        servers = new TestServers();
        phone.grantPermissions();
        // Signing in must follow the permission grant, because the main screen is opened next with
        // that session.
        servers.signIn(phone.app);
    }

    @After
    public void stop() {
        // Stops the fake servers so their ports and threads end with the test.
        servers.stop();
    }

    @Test
    public void finishNeedsAChoiceThenSendsTheEditedValuesAndDropsTheRow() {
        MainActivity main = Tab.open(phone, R.id.rlCurrent);
        RecyclerView list = main.findViewById(R.id.rvCurrentService);
        // Waits until the single open order has been drawn as a row.
        Tab.until(phone, () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btnFinish).performClick();
        FinishServiceDialog dialog = (FinishServiceDialog) ShadowDialog.getLatestDialog();
        dialog.priceInput.setText("130000");
        dialog.commentInput.setText("ok");
        // No return radio is chosen yet, so this first click must be refused.
        dialog.yesButton.performClick();
        assertEquals("N/A", ShadowToast.getTextOfLatestToast());
        // Keeps a reference to the server's stored map, so later asserts see any edits the app
        // sends.
        Map<String, Object> order = servers.driverApi.orders.get(0);
        // Gives a stray request time to arrive; done must still be "0" afterwards.
        phone.run(500);
        assertEquals("0", order.get("done"));

        dialog.yesRadio.setChecked(true);
        dialog.yesButton.performClick();
        // The row count reaching zero shows that the app dropped the finished row after the server
        // answered.
        Tab.until(phone, () -> list.getAdapter().getItemCount() == 0);
        assertEquals("1", order.get("done"));
        assertEquals("130000", order.get("pool"));
        assertEquals("ok", order.get("comment"));
        // The yes radio maps to has_return "1". The cancel box was left unchecked, so canceled is
        // "0".
        assertEquals("1", order.get("has_return"));
        assertEquals("0", order.get("canceled"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The return radio and the cancel box each send "1" or "0", whichever radio is chosen. */
    @Test
    public void finishSendsTheReturnAndCancelChoices() {
        // Each row holds the return radio, the expected has_return and the expected canceled
        // value. For example, {"yes","1","1"} checks yes and ticks the cancel box.
        String[][] choices = {{"no", "0", "1"}, {"yes", "1", "1"}, {"no", "0", "0"}};
        for (String[] c : choices) {
            Map<String, Object> copy = new LinkedHashMap<>(servers.driverApi.orders.get(0));
            copy.put("app_id", c[0] + c[1] + c[2]);
            servers.driverApi.orders.add(copy);
        }
        // Drops the template order, which leaves the done order first and the three copies after
        // it.
        servers.driverApi.orders.remove(0);
        MainActivity main = Tab.open(phone, R.id.rlCurrent);
        RecyclerView list = main.findViewById(R.id.rvCurrentService);
        Tab.until(phone, () -> list.getChildCount() == 3);
        for (int i = 0; i < choices.length; i++) {
            String[] c = choices[i];
            int rows = list.getAdapter().getItemCount();
            // Row 0 is clicked each round because every finished row leaves the list.
            list.getChildAt(0).findViewById(R.id.btnFinish).performClick();
            FinishServiceDialog dialog = (FinishServiceDialog) ShadowDialog.getLatestDialog();
            (c[0].equals("no") ? dialog.noRadio : dialog.yesRadio).setChecked(true);
            dialog.cancelCheck.setChecked(c[2].equals("1"));
            dialog.yesButton.performClick();
            // Captured before the click, rows lets the wait end as soon as the list shrinks by
            // one.
            Tab.until(phone, () -> list.getAdapter().getItemCount() < rows);
            phone.run(100);
            // The copies follow the done order at index 0, so round i finds its order at index 1 +
            // i.
            Map<String, Object> order = servers.driverApi.orders.get(1 + i); // after the done order
            // This holds only if both has_return and canceled were stored as the round expected.
            assertEquals(order.get("app_id"), c[0] + order.get("has_return") + order.get("canceled"));
        }
    }

    @Test
    public void noOpenOrderShowsTheEmptyView() {
        // Marks the fixture's open order as done, so the tab has no open order to show.
        servers.driverApi.orders.get(0).put("done", "1");
        MainActivity main = Tab.open(phone, R.id.rlCurrent);
        Tab.until(phone, () -> Tab.shown(main, R.id.rlEmpty));
        assertTrue(Tab.shown(main, R.id.rlEmpty));
        assertEquals(View.GONE, main.findViewById(R.id.rvCurrentService).getVisibility());
    }
}
