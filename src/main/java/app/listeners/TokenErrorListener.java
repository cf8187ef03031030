package app.listeners;

import android.content.Intent;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import java.net.MalformedURLException;

/**
 * Handles errors from the token refresh sent by UpdateTimerTask. Empty branches leave the session
 * running.
 */
public final class TokenErrorListener implements w0.p.a_2 {
    public final MainActivity activity;

    public TokenErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(w0.t_2 error) {
        // Only a server error ends the session; other errors are ignored
        if (error instanceof w0.s_2 || error instanceof w0.m) {
        } else if (error instanceof w0.a_2) {
        } else if (error instanceof w0.r_2) {
            // Both timers stop first so no further tick fires. Then the service stops and the user
            // is sent to LoginActivity, with this activity finished.
            if (MainActivity.refreshTimer != null) {
                MainActivity.refreshTimer.cancel();
            }
            if (MainService.timer != null) {
                MainService.timer.cancel();
            }
            MainService.elapsedSeconds = 0;
            activity.stopService(activity.serviceIntent);
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (error instanceof w0.k_2) {
        } else if (error.getCause() instanceof MalformedURLException) {
        }
    }
}
