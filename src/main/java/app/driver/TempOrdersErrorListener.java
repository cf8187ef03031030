/*
 * Handles a failed request for the new-services tab. It first dismisses the loading dialog, and
 * timeouts, missing connections and auth failures stop there. A ServerError increments the
 * fragment's retryCount: the first one sends a token request whose listeners save the new token
 * and reload the tab, and a later one logs the driver out. Other errors have no effect beyond the
 * dismissed dialog.
 */
package app.driver;

import android.content.Intent;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import utils.AppPrefs;

import java.net.MalformedURLException;
import java.util.Timer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class TempOrdersErrorListener implements Response.ErrorListener {
    public final NewServicesFragment fragment;

    public TempOrdersErrorListener(NewServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Done before any check, so every error closes the dialog whether or not it is acted on.
        this.fragment.loadingDialog.dismiss();
        if (!(volleyError instanceof TimeoutError) && !(volleyError instanceof NoConnectionError) && !(volleyError instanceof AuthFailureError)) {
            if (volleyError instanceof ServerError) {
                // The first such error requests a new access token; a repeated one logs the user out
                if (++this.fragment.retryCount == 1) {
                    // retryCount is raised by each such error. A token is requested only when
                    // it becomes exactly 1, so anything else that changes it shifts when the retry
                    // happens.
                    RequestQueue queue = Volley.newRequestQueue(this.fragment.getContext());
                    // The path is appended with no separator, so the stored base URL has to end
                    // with a slash for the token path to form correctly.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AppPrefs.getBaseUrl(this.fragment.getContext()));
                    stringBuilder.append("oauth/token");
                    // After the new token is saved, the services request is sent again.
                    AccessTokenRequest accessTokenRequest = new AccessTokenRequest(this.fragment, stringBuilder.toString(), new TempAccessTokenResponseListener(this.fragment), new TempAccessTokenErrorListener(this.fragment));
                    // The token request gets a 0 ms timeout with Volley's default retry count and
                    // backoff multiplier.
                    accessTokenRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(accessTokenRequest);
                } else {
                    // Logout: both timers are cancelled when they are set, the elapsed seconds are
                    // zeroed, MainService is stopped and the login activity is started from the
                    // fragment. retryCount is left as it is.
                    Timer refreshTimer = MainActivity.refreshTimer;
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    Timer serviceTimer = MainService.timer;
                    if (serviceTimer != null) {
                        serviceTimer.cancel();
                    }
                    MainService.elapsedSeconds = 0L;
                    this.fragment.getContext().stopService(new Intent(this.fragment.getContext(), MainService.class));
                    Intent intent = new Intent(this.fragment.getContext(), LoginActivity.class);
                    // The fragment starts the login activity itself, and nothing here finishes the
                    // current activity.
                    this.fragment.startActivity(intent);
                }
            } else if (!(volleyError instanceof NetworkError)) {
                boolean isMalformedUrl = volleyError.getCause() instanceof MalformedURLException;
            }
        }
    }
}
