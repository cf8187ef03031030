/*
 * Robolectric tests of the service detail screen opened from the first row of Main's current or
 * finished orders. setUp signs in against a fresh TestServers with permissions granted; openDetail
 * stores the start tab, starts Main, waits for the list and clicks the row's factor button. The
 * first test checks the fields, the dial intent and the route screen for an open order; the second
 * checks the fallbacks and toasts for a finished order with missing data.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;

import host.Phone;
import host.TestServers;
import utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {

    private TestServers servers;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        servers = new TestServers();
        phone = new Phone();
        phone.grantPermissions();
        servers.signIn(phone.app);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Opens Main on the given start tab and the first row's detail screen. */
    private ServiceDetailActivity openDetail(String tab, int list) {
        AppPrefs.setStartTab(phone.app, tab);
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        // The Home start tab shows the map, so the finished list needs its tab clicked; 1500 ms
        // lets the list load.
        if (tab.equals("Home")) main.findViewById(R.id.rlFinished).performClick();
        phone.run(1500);
        RecyclerView rows = main.findViewById(list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnFactor).performClick();
        phone.follow();
        return (ServiceDetailActivity) phone.current();
    }

    private String text(ServiceDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void currentOrderDetailShowsFieldsDialsAndRoutes() {
        ServiceDetailActivity detail = openDetail("Current", R.id.rvCurrentService);
        assertEquals("5001", text(detail, R.id.tvFactorNo));
        assertEquals("1405/09/26 | 09:30", text(detail, R.id.tvDateTime));
        assertEquals("مریم احمدی", text(detail, R.id.tvSenderName));
        assertEquals("رضا کریمی", text(detail, R.id.tvGetterName));
        assertEquals("اصفهان، میدان نقش جهان", text(detail, R.id.tvGetterAddress));
        assertEquals("هوراناو", text(detail, R.id.tvPeickName));
        assertEquals("پراید - سفید", text(detail, R.id.tvDeviceType));
        assertEquals("120,000", text(detail, R.id.tvSumPrice));
        assertEquals("اعتباری", text(detail, R.id.tvPayType));
        assertEquals("ندارد", text(detail, R.id.tvReturn));
        assertEquals(View.GONE, detail.findViewById(R.id.llFinishTime).getVisibility()); // not finished: no date2

        detail.findViewById(R.id.ivCallToGetter).performClick();
        phone.follow();
        Intent dial = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial action carries the getter's number as a tel: URI.
        assertEquals("tel:09130000002", dial.getDataString());

        detail.findViewById(R.id.tvDirection).performClick();
        phone.follow();
        assertTrue(phone.current() instanceof DirectionActivity);
        // Opening the route screen stores the order's duration, distance and route points in
        // preferences.
        assertEquals("600", AppPrefs.getDuration(phone.app));
        assertEquals("2500", AppPrefs.getDistance(phone.app));
        assertTrue(phone.app.getSharedPreferences("MyApp", 0).getString("PointsJSon", "").contains("32.6575"));
    }

    @Test
    public void finishedOrderWithoutNumberOrRouteToastsAndMissingValuesShowAsUnknown() {
        // An AppName of "null" and an empty CarType make the screen show its no-name and unknown
        // placeholders.
        phone.app.getSharedPreferences("MyApp", 0).edit().putString("AppName", "null").putString("CarType", "").apply();
        ServiceDetailActivity detail = openDetail("Home", R.id.rvFinishedService);
        assertEquals("بدون نام", text(detail, R.id.tvPeickName));
        assertEquals("نامشخص", text(detail, R.id.tvDeviceType));
        // A finished order has a second date, so its finish time row is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llFinishTime).getVisibility());
        assertEquals("100,000", text(detail, R.id.tvSumPrice));
        detail.findViewById(R.id.ivCallToGetter).performClick();
        assertEquals("شماره ای وجود ندارد!", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tvDirection).performClick();
        assertEquals("مسیری برای این سرویس ثبت نشده است", ShadowToast.getTextOfLatestToast());
        // Neither the dial nor the route opened a screen, so the detail stays on top.
        phone.follow();
        assertEquals(detail, phone.current());
    }
}
