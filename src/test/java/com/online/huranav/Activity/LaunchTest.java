/*
 * Robolectric test that a launch with no stored session shows the splash screen and then, after
 * the start delay, the login form with an empty mobile field and a visible password field.
 */
package com.online.huranav.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.huranav.vpersian.R;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherWithoutSessionOpensLoginAfterTheStartDelay() throws Exception {
        Phone phone = new Phone();
        phone.grantPermissions();
        phone.launch();
        assertTrue(phone.current() instanceof SplashActivity);
        // 2100 ms is past the splash delay, so Login is on top.
        phone.run(2100);
        assertTrue(phone.current() instanceof LoginActivity);
        EditText mobile = phone.current().findViewById(R.id.txtMobile);
        EditText password = phone.current().findViewById(R.id.txtPass);
        assertEquals(0, mobile.getText().length());
        assertTrue(password.isShown());
    }
}
