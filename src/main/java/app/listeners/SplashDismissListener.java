package app.listeners;

import android.content.DialogInterface;

public final class SplashDismissListener implements DialogInterface.OnClickListener {

    public final UserInfoListener splashContext;

    public SplashDismissListener(UserInfoListener splashContext) {
        this.splashContext = splashContext;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Closes the splash activity held by the UserInfoListener.
        splashContext.activity.finish();
    }
}
