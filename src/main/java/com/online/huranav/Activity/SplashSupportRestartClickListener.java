/*
 * Relaunch handler for fetchConfig's failure dialog. It sets the token flag to "First", finishes
 * the SplashActivity and starts it again with its original Intent.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;

import utils.AppPrefs;

public final class SplashSupportRestartClickListener implements android.content.DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashSupportRestartClickListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPrefs.setIsToken(activity, "First");
        activity.finish();
        activity.startActivity(activity.getIntent());
    }
}
