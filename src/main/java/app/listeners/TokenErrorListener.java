/*
 * Error handler for the token refresh that UpdateTimerTask sends. A ServerError, which in Volley
 * also covers 4xx replies through ClientError, cancels both timers, resets the service's elapsed
 * seconds, stops the service, opens LoginActivity and finishes MainActivity. Other errors leave
 * AppState.tokenExpired set, so the next timer tick, seeing pendingRequest above 1, performs the
 * same logout.
 */
package app.listeners;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import java.net.MalformedURLException;

public final class TokenErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public TokenErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Only a server error ends the session; other errors are ignored
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ServerError) {
            if (MainActivity.refreshTimer != null) {
                MainActivity.refreshTimer.cancel();
            }
            if (MainService.timer != null) {
                MainService.timer.cancel();
            }
            MainService.elapsedSeconds = 0;
            activity.stopService(activity.serviceIntent);
            // LoginActivity is started before finish(), so the login screen replaces this
            // activity.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (error instanceof NetworkError) {
        } else if (error.getCause() instanceof MalformedURLException) {
        }
    }
}
