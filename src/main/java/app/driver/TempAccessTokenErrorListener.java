/*
 * Reacts to a failed token request that was sent for the new-services tab after its services
 * request hit a server error. Timeouts, missing connections, auth failures and other errors leave
 * the tab as it is. A ServerError logs the driver out: it stops both shared timers, zeroes the
 * service's elapsed seconds, stops MainService and opens the login screen.
 */
package app.driver;

import android.content.Intent;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import java.net.MalformedURLException;
import java.util.Timer;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Handles a failed token request. There is no retry: the ServerError kind logs out immediately, so a
 * failing refresh cannot loop.
 */
public final class TempAccessTokenErrorListener implements Response.ErrorListener {
    public final NewServicesFragment fragment;

    public TempAccessTokenErrorListener(NewServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // TempOrdersErrorListener has already dismissed the loading dialog, so an ignored error
        // here leaves the tab with no spinner and no reload.
        if (!(volleyError instanceof TimeoutError) && !(volleyError instanceof NoConnectionError)) {
            if (volleyError instanceof AuthFailureError) {
                return;
            }
            if (volleyError instanceof ServerError) {
                Timer refreshTimer = MainActivity.refreshTimer;
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                Timer serviceTimer = MainService.timer;
                if (serviceTimer != null) {
                    serviceTimer.cancel();
                }
                // Zeroed together with the cancelled timers, as in each logout path in these
                // listeners.
                MainService.elapsedSeconds = 0L;
                this.fragment.getContext().stopService(new Intent(this.fragment.getContext(), MainService.class));
                Intent intent = new Intent(this.fragment.getContext(), LoginActivity.class);
                this.fragment.startActivity(intent);
            } else if (!(volleyError instanceof NetworkError)) {
                boolean isMalformedUrl = volleyError.getCause() instanceof MalformedURLException;
            }
        }
    }
}
