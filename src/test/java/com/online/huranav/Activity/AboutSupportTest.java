package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.huranav.vpersian.R;
import com.online.huranav.Service.MainService;

import host.Phone;
import host.TestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AboutSupportTest {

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
        if (MainService.timer != null) MainService.timer.cancel();
        if (MainActivity.refreshTimer != null) MainActivity.refreshTimer.cancel();
        servers.stop();
    }

    @Test
    public void backFromAboutKeepsMainAndClosingSupportOtherwiseClosesMain() throws Exception {
        Phone phone = new Phone();
        phone.grantPermissions();
        MainActivity main = (MainActivity) phone.start(new Intent(app, MainActivity.class), false);
        main.findViewById(R.id.rlProfile).performClick();
        phone.run(300);
        main.findViewById(R.id.btnAbout).performClick();
        phone.run(300);
        assertTrue(phone.current() instanceof AboutUsActivity);
        phone.current().onBackPressed();
        phone.run(300);
        assertTrue(phone.current() == main);
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btnSupport).performClick();
        phone.run(300);
        assertTrue(phone.current() instanceof SupportActivity);
        phone.current().finish();
        phone.run(300);
        assertTrue(main.isFinishing());
    }

    @Test
    public void handlerTextFinishClosesAboutAndSearchWithNo() {
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
        AboutUsActivity.handlerView.setText("Finis");
        assertFalse(about.get().isFinishing());
        AboutUsActivity.handlerView.setText("Finish");
        assertEquals("No", resultOf(about));

        ActivityController<SearchAddressActivity> search = Robolectric.buildActivity(SearchAddressActivity.class).setup();
        ((TextView) search.get().findViewById(R.id.tvHandler)).setText("Finish");
        assertEquals("No", resultOf(search));

        assertEquals("Yes", resultOf(Robolectric.buildActivity(AboutUsActivity.class).setup()));
    }

    /** The ExitParent the screen hands back once it is closed and destroyed. */
    private static String resultOf(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        return shadowOf(controller.get()).getResultIntent().getStringExtra("ExitParent");
    }
}
