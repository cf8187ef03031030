/*
 * Dialog button handler that sets the token flag to "First" in AppPrefs. It then finishes the
 * LoginActivity and starts it again with the Intent it was launched with.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;

import utils.AppPrefs;

public final class ReloginClickListener implements android.content.DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public ReloginClickListener(LoginActivity activity) {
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
