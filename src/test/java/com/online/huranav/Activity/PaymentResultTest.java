/*
 * Robolectric tests of paying the debit and of the screen that shows the payment result when the
 * phone opens the return link. setUp signs in against a fresh TestServers, stores a debit of
 * 150000 and clears the polled statistics. payDebit goes from Main's profile tab to the pay
 * button, fetches the page the app opened in the browser, and starts the activity for the link in
 * the 302 Location header, as a browser would. message checks the result's colour as well as its
 * text, and servers.driverApi.paid decides whether the servers report the payment as done.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huranav.vpersian.R;

import host.Phone;
import host.TestServers;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppState;
import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TestServers servers;
    private MainActivity first;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        servers.signIn(app);
        AppPrefs.setStartTab(app, "Current");
        AppState.mainData = null; // no statistics polled yet
        app.getSharedPreferences("MyApp", 0).edit().putString("MyDebit", "150000").apply(); // as the statistics leave it
    }

    @After
    public void tearDown() {
        if (first != null) {
            first.updateTimer.cancel(); // the Main left below the newer one would tick on into the next test
        }
        servers.stop();
    }

    /** Profile, pay debit: the browser fetches the opened page and hands the link it is sent to over to the phone. */
    private CheckPaymentActivity payDebit(Phone phone) throws Exception {
        MainActivity main = (MainActivity) phone.current();
        main.findViewById(R.id.rlProfile).performClick();
        phone.run(100);
        main.findViewById(R.id.btnPayDebit).performClick();
        phone.follow();
        // Starting a payment stores the amount being paid and marks the current screen as Payment.
        assertEquals("150000", app.getSharedPreferences("MyApp", 0).getString("PaymentAmount", ""));
        assertEquals("Payment", MainActivity.currentScreen);
        Intent browser = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Redirects are turned off so the 302 and its Location header can be read rather than
        // followed.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // CATEGORY_BROWSABLE marks the intent as one a browser would send for a link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
        return (CheckPaymentActivity) phone.start(link, false);
    }

    private String message(CheckPaymentActivity activity, int colour) {
        TextView view = activity.findViewById(R.id.tvMessage);
        assertEquals(ContextCompat.getColor(app, colour), view.getCurrentTextColor());
        return view.getText().toString();
    }

    @Test
    public void payingTheDebitReturnsThroughTheLinkToTheResultAndBackOpensMain() throws Exception {
        Phone phone = new Phone();
        phone.grantPermissions();
        first = (MainActivity) phone.start(new Intent(app, MainActivity.class), false);
        CheckPaymentActivity check = payDebit(phone);
        assertTrue(message(check, R.color.colorError).startsWith("پرداخت شما نا موفق"));
        // After the check the stored amount is "DEF", which the second test uses to mean that no
        // payment is pending.
        assertEquals("DEF", app.getSharedPreferences("MyApp", 0).getString("PaymentAmount", ""));
        check.onBackPressed();
        phone.run(300);
        assertTrue(phone.current() instanceof MainActivity);

        // With paid set, the same path ends in the success message.
        servers.driverApi.paid = true;
        assertTrue(message(payDebit(phone), R.color.colorSuccess).startsWith("پرداخت با موفقیت انجام شد"));
    }

    @Test
    public void noPendingPaymentShowsItsNoticeAndSignedOutBackOnlyCloses() {
        AppPrefs.setPaymentAmount(app, "DEF");
        // The link reports success, yet with no pending amount the screen shows its no-payment
        // notice.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("huranav://payment?order=7&status=1&amount=150000&message=paid"));
        CheckPaymentActivity check = Robolectric.buildActivity(CheckPaymentActivity.class, link).setup().get();
        assertTrue(message(check, R.color.colorError).startsWith("اپلیکیشن شروع کننده ی هیچ پرداختی"));

        AppPrefs.setIsToken(app, "First"); // signed out: back only closes the screen
        check.findViewById(R.id.btnBack).performClick();
        assertTrue(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
