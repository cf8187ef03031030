package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SupportContactListener implements DialogInterface.OnClickListener {

    public final UserInfoListener userInfoListener;

    public SupportContactListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    /**
     * Opens the dialer with the support number filled in, like SplashDialClickListener; it places
     * no call.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent callPhone = new Intent(Intent.ACTION_DIAL);
        callPhone.setData(Uri.parse("tel:" + "021"));
        userInfoListener.activity.startActivity(callPhone);
    }
}
