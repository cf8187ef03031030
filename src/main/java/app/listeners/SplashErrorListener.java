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
        SplashActivity systemRetryAction = activity;

        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            DialogUtils.showRetryDialog(systemRetryAction, "پاسخی از سمت سرور دریافت نشد.", SplashActivity.createRetryAction(systemRetryAction));
        } else {
            if (error instanceof AuthFailureError) {
                str = "AuthFailureError";
                DialogUtils.showRetryDialog(systemRetryAction, str, SplashActivity.createRetryAction(systemRetryAction));
            } else if (error instanceof ServerError) {
                str = "دریاف اطلاعات کاربری با مشکل مواجه شد.";
                DialogUtils.showRetryDialog(systemRetryAction, str, SplashActivity.createRetryAction(systemRetryAction));
            } else if (error instanceof NetworkError) {
                str = "NetworkError";
                DialogUtils.showRetryDialog(systemRetryAction, str, SplashActivity.createRetryAction(systemRetryAction));
            } else if (error.getCause() instanceof MalformedURLException) {
                str = "Bad Request";
                DialogUtils.showRetryDialog(systemRetryAction, str, SplashActivity.createRetryAction(systemRetryAction));
            } else {
                str = "An unknown error occurred";
                DialogUtils.showRetryDialog(systemRetryAction, str, SplashActivity.createRetryAction(systemRetryAction));
            }

        }
    }
}
