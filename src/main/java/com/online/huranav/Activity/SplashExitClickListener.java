/*
 * Dialog button handler used by fetchDriver's failure dialog; any click finishes the
 * SplashActivity it was built with.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;

public final class SplashExitClickListener implements android.content.DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashExitClickListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
