/*
 * Dialog button handler that stores "First" as the token flag through AppPrefs, then finishes the
 * activity held by the given UserInfoListener and starts that activity's own intent again.
 */
package app.listeners;

import android.content.DialogInterface;

import utils.AppPrefs;

public final class SplashRestartListener implements DialogInterface.OnClickListener {

    public final UserInfoListener userInfoListener;

    public SplashRestartListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset the stored value and restart the splash screen
        AppPrefs.setIsToken(userInfoListener.activity, "First");
        userInfoListener.activity.finish();
        // The restart reuses the original intent, so the activity comes back with the same extras.
        userInfoListener.activity.startActivity(userInfoListener.activity.getIntent());
    }
}
