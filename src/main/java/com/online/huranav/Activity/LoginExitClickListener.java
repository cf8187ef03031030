/*
 * Dialog button handler that closes the given LoginActivity by calling finish(), whichever dialog
 * or button triggered the click.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;

public final class LoginExitClickListener implements android.content.DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public LoginExitClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
