package app.listeners;

import android.content.DialogInterface;

import utils.AppPrefs;

public final class SplashRestartListener implements DialogInterface.OnClickListener {

    public final UserInfoListener splashContext;

    public SplashRestartListener(UserInfoListener splashContext) {
        this.splashContext = splashContext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset the stored value and restart the splash screen
        AppPrefs.setIsToken(splashContext.activity, "First");
        // Storing "First" first makes the relaunched splash screen, started with the same intent,
        // route to login.
        splashContext.activity.finish();
        splashContext.activity.startActivity(splashContext.activity.getIntent());
    }
}
