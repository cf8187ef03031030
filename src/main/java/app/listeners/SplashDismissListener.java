/*
 * Dialog button handler that closes the activity held by the given UserInfoListener, whichever
 * button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class SplashDismissListener implements DialogInterface.OnClickListener {

    public final UserInfoListener userInfoListener;

    public SplashDismissListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        userInfoListener.activity.finish();
    }
}
