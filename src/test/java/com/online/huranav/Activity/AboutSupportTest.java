package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.huranav.vpersian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** About and Support from the profile (back keeps Main, closed otherwise closes it) is in ProfileTest. */
@RunWith(RobolectricTestRunner.class)
public class AboutSupportTest {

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

    /** The ExitParent the screen hands back once it is closed (by the app or, else, by the test). */
    private static String resultOf(ActivityController<? extends Activity> controller) {
        if (!controller.get().isFinishing()) {
            controller.get().finish();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        return shadowOf(controller.get()).getResultIntent().getStringExtra("ExitParent");
    }
}
