/*
 * Sets the token flag to "First", then finishes the SplashActivity and relaunches it with its
 * original Intent, so a new instance runs startup again from onCreate.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;

import utils.AppPrefs;

public final class SplashRestartClickListener implements android.content.DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashRestartClickListener(SplashActivity activity) {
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
