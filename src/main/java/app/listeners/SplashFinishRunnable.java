/*
 * Stores "First" as the token flag and relaunches the splash activity with its own intent, so a
 * startup check like SplashStartupRunnable sends the user to login.
 */
package app.listeners;

import com.online.huranav.Activity.SplashActivity;

import utils.AppPrefs;

public final class SplashFinishRunnable implements Runnable {

    public final SplashActivity splashActivity;

    public SplashFinishRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        // Reset the stored value and restart the splash screen
        AppPrefs.setIsToken(splashActivity, "First");
        splashActivity.finish();
        // getIntent repeats the extras the splash was first launched with.
        splashActivity.startActivity(splashActivity.getIntent());
    }
}
