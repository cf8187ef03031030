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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TestServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        servers.signIn(app);
        AppPrefs.setStartTab(app, "Current");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The payment page's return link to the app, with the given status. */
    private Intent returnLink(String status) {
        Uri link = Uri.parse(AppPrefs.getAppAddress(app) + "/back?order=7&status=" + status + "&amount=150000&message=done");
        return new Intent(Intent.ACTION_VIEW, link).setClass(app, CheckPaymentActivity.class);
    }

    private String message(CheckPaymentActivity activity, int colour) {
        TextView view = activity.findViewById(R.id.tvMessage);
        assertEquals(ContextCompat.getColor(app, colour), view.getCurrentTextColor());
        return view.getText().toString();
    }

    @Test
    public void successfulPaymentReturnShowsSuccessAndBackOpensMain() throws Exception {
        AppPrefs.setPaymentAmount(app, "150000"); // what paying the debit in the profile leaves
        Phone phone = new Phone();
        phone.grantPermissions();
        CheckPaymentActivity check = (CheckPaymentActivity) phone.start(returnLink("1"), false);
        assertTrue(message(check, R.color.colorSuccess).startsWith("پرداخت با موفقیت انجام شد"));
        assertEquals("DEF", app.getSharedPreferences("MyApp", 0).getString("PaymentAmount", ""));
        check.onBackPressed();
        phone.run(300);
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void failedStatusAndNoPendingPaymentShowTheirNotices() {
        AppPrefs.setPaymentAmount(app, "150000");
        CheckPaymentActivity check = Robolectric.buildActivity(CheckPaymentActivity.class, returnLink("0")).setup().get();
        assertTrue(message(check, R.color.colorError).startsWith("پرداخت شما نا موفق"));

        for (String amount : new String[]{"DEF", ""}) {
            AppPrefs.setPaymentAmount(app, amount);
            check = Robolectric.buildActivity(CheckPaymentActivity.class, returnLink("1")).setup().get();
            assertTrue(message(check, R.color.colorError).startsWith("اپلیکیشن شروع کننده ی هیچ پرداختی"));
        }

        AppPrefs.setIsToken(app, "First"); // signed out: back only closes the screen
        check.findViewById(R.id.btnBack).performClick();
        assertTrue(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
