/*
 * Turns a failed splash-screen Volley request into a retry dialog. Every branch calls
 * DialogUtils.showRetryDialog with the action from SplashActivity.createRetryAction, and only the
 * message depends on the error type. Timeout and no-connection errors share one message, while
 * authentication, server and network errors, a MalformedURLException cause and anything else each
 * get their own.
 */
package app.listeners;

import android.util.Log;

import com.online.huranav.Activity.SplashActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import utils.DialogUtils;

import java.net.MalformedURLException;

public final class SplashErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String str;
        Log.e("Error1", error.toString());

        // The order matters: in Volley, NoConnectionError extends NetworkError, so it must be
        // tested here before the NetworkError branch, or it would get the network message.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            DialogUtils.showRetryDialog(activity, "پاسخی از سمت سرور دریافت نشد.", SplashActivity.createRetryAction(activity));
        } else {
            if (error instanceof AuthFailureError) {
                str = "AuthFailureError";
                DialogUtils.showRetryDialog(activity, str, SplashActivity.createRetryAction(activity));
            } else if (error instanceof ServerError) {
                str = "دریاف اطلاعات کاربری با مشکل مواجه شد.";
                DialogUtils.showRetryDialog(activity, str, SplashActivity.createRetryAction(activity));
            } else if (error instanceof NetworkError) {
                str = "NetworkError";
                DialogUtils.showRetryDialog(activity, str, SplashActivity.createRetryAction(activity));
            } else if (error.getCause() instanceof MalformedURLException) {
                str = "Bad Request";
                DialogUtils.showRetryDialog(activity, str, SplashActivity.createRetryAction(activity));
            } else {
                str = "An unknown error occurred";
                DialogUtils.showRetryDialog(activity, str, SplashActivity.createRetryAction(activity));
            }

        }
    }
}
