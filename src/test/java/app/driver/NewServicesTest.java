/*
 * Exercises the new-services tab, where offers from fake servers can be accepted or rejected.
 * Setup signs in, stores a debit below the limit, and sets a last known location, because
 * accepting needs both. Helpers open the tab, read row texts and confirm the latest alert dialog.
 * The tests cover accept and reject on the server, an offer that another driver took in the
 * meantime, the error view shown at the debit limit, and the rule that decides which offers are
 * listed and how each is marked.
 */
package app.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.huranav.vpersian.R;
import com.online.huranav.Activity.MainActivity;

import host.Phone;
import host.TestServers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.TempOrderItem;
import app.prefs.AppState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for both offer rows
public class NewServicesTest {

    private final Phone phone = new Phone();
    /**
     * Recreated in each setup, so the offers and orders start from the fixture every time.
     */
    private TestServers servers;

    @Before
    public void signIn() throws Exception {
        servers = new TestServers();
        phone.grantPermissions();
        servers.signIn(phone.app);
        // Writes the debit into preferences, where the tab reads it. This value is below the limit
        // used in the error-view test.
        debit("150000");
        Location here = new Location("gps"); // accepting needs a GPS fix
        here.setLatitude(32.65);
        // Only the latitude is set; the tests need a fix to be present, not a particular place.
        AppState.lastLocation = here;
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** What MainActivity.loadStatistics stores from the polled statistics. */
    private void debit(String value) {
        phone.app.getSharedPreferences("MyApp", 0).edit().putString("MyDebit", value).apply();
    }

    /**
     * Opens the new tab and waits for both fixture offers to be drawn.
     */
    private RecyclerView openTab() {
        MainActivity main = Tab.open(phone, R.id.rlNew);
        RecyclerView list = main.findViewById(R.id.rvNewService);
        Tab.until(phone, () -> list.getChildCount() == 2);
        return list;
    }

    /**
     * Reads the text of a view in the given row, for example text(list, 0, R.id.tvNumber) reads
     * the first offer's number.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the dialog shown most recently, which is the accept or reject
     * confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void offersAreMarkedAcceptMovesOneToTheDriverAndOnlyAnAllOfferCanBeRejected() {
        RecyclerView list = openTab();
        assertEquals("7001", text(list, 0, R.id.tvNumber));
        // Row 0 carries the message for an offer sent only to this driver. Row 1 carries the
        // message for an offer sent to everyone.
        assertEquals("این سرویس فقط برای شما ارسال شده است", text(list, 0, R.id.tvMessage));
        assertEquals("این سرویس برای همه ارسال شده است", text(list, 1, R.id.tvMessage));

        list.getChildAt(0).findViewById(R.id.btnReject).performClick();
        assertEquals("این سرویس فقط برای شما ارسال شده است", ShadowToast.getTextOfLatestToast());
        // Rejecting an offer sent only to this driver shows a toast and opens no confirmation
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        list.getChildAt(0).findViewById(R.id.btnAccept).performClick();
        confirm();
        Tab.until(phone, () -> list.getAdapter().getItemCount() == 1);
        assertEquals("این سفر به سفر های در حال انتظار شما اضافه شد", ShadowToast.getTextOfLatestToast());
        // The server records this driver's id, 1001, as the one who accepted.
        assertEquals("1001", servers.driverApi.offers.get(0).get("accepted_by_id"));
        // The accepted offer is appended as a third order, still open.
        Map<String, Object> moved = servers.driverApi.orders.get(2);
        assertEquals("7001", moved.get("app_id"));
        assertEquals("0", moved.get("done"));

        // Lets the list settle after the removal before the remaining offer is clicked.
        phone.run(100);
        // Row 0 is now the offer sent to everyone, so rejecting it asks for confirmation.
        list.getChildAt(0).findViewById(R.id.btnReject).performClick();
        confirm();
        Tab.until(phone, () -> list.getAdapter().getItemCount() == 0);
        assertEquals("این سفر توسط شما رد شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfferTakenMeanwhileIsDroppedWithItsOwnToast() {
        RecyclerView list = openTab();
        // Another driver takes the offer on the server after the list was loaded.
        servers.driverApi.offers.get(1).put("accepted_by_id", "1002");
        list.getChildAt(1).findViewById(R.id.btnAccept).performClick();
        confirm();
        Tab.until(phone, () -> list.getAdapter().getItemCount() == 1);
        assertEquals("این سفر توسط راننده دیگری پذیرفته شده", ShadowToast.getTextOfLatestToast());
        // No order was added, so the offer did not move to this driver.
        assertEquals(2, servers.driverApi.orders.size());
    }

    @Test
    public void aDebitAtTheLimitShowsTheErrorView() {
        // Overrides the setup debit before the tab opens, so the tab shows its error view.
        debit("500000");
        MainActivity main = Tab.open(phone, R.id.rlNew);
        Tab.until(phone, () -> Tab.shown(main, R.id.rlError));
        assertEquals(View.GONE, main.findViewById(R.id.rvNewService).getVisibility());
    }

    /** An offer is listed only while neither rejected by this driver nor accepted: "Me" if it names this driver, else "All". */
    @Test
    public void theMeAllSplit() {
        RecyclerView list = openTab();
        NewServicesFragment fragment = (NewServicesFragment) ((MainActivity) phone.current()).getSupportFragmentManager().findFragmentById(R.id.flMain);
        List<Map<String, Object>> data = new ArrayList<>();
        // Each case is driver_id, rejected and accepted_by_id. Cases 4 to 6 are rejected or
        // accepted and are dropped. Case 1 names this driver and becomes "Me". Cases 2 and 3
        // become "All".
        String[][] cases = {{"1001", "false", "0"}, {"1002", "false", "0"}, {"0", "false", "0"}, {"1001", "true", "0"}, {"0", "false", "1002"}, {"1001", "false", "1001"}};
        for (String[] c : cases) {
            Map<String, Object> offer = new LinkedHashMap<>(servers.driverApi.offers.get(0));
            offer.put("driver_id", c[0]);
            offer.put("rejected", c[1]);
            offer.put("accepted_by_id", c[2]);
            data.add(offer);
        }
        // Empties the list first, so only the parsed cases are counted.
        fragment.services.clear();
        // Feeds the listener a reply built the way the server's JSON is shaped, without any
        // network call.
        new TempOrdersResponseListener(fragment).onResponse(new GsonBuilder().serializeNulls().create().toJson(Map.of("success", true, "orders_temp", Map.of("data", data))));
        List<String> marks = new ArrayList<>();
        for (TempOrderItem item : fragment.services) {
            marks.add(item.sentTo);
        }
        assertEquals(List.of("Me", "All", "All"), marks);
    }
}
