/*
 * Dialog button handler for fetchDriver's failure dialog that opens the phone dialer with "021"
 * filled in from the SplashActivity. ACTION_DIAL only shows the number; the user must place the
 * call.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SplashDialClickListener implements android.content.DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashDialClickListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent callPhone = new Intent("android.intent.action.DIAL");
        callPhone.setData(Uri.parse("tel:" + "021"));
        activity.startActivity(callPhone);
    }
}
