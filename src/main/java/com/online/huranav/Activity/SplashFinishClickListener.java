/*
 * Dialog button handler used by fetchConfig's failure dialog; any click finishes the
 * SplashActivity, as SplashExitClickListener does for the driver step.
 */
package com.online.huranav.Activity;

import android.content.DialogInterface;

public final class SplashFinishClickListener implements android.content.DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashFinishClickListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
