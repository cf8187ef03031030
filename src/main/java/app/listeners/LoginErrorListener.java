/*
 * Error handler for the login request: it closes the progress dialog, logs the error, then shows
 * one dialog whose text depends on the Volley error class.
 */
package app.listeners;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.online.huranav.Activity.LoginActivity;

import java.net.MalformedURLException;

import utils.DialogUtils;

public final class LoginErrorListener implements Response.ErrorListener {
    public final LoginActivity activity;

    public LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Log.e("Error",error.toString());
        // Branch order matters: in Volley, NoConnectionError extends NetworkError, so it must be
        // caught here before the NetworkError branch below would claim it.
        if (error instanceof TimeoutError || error instanceof NoConnectionError){
            DialogUtils.show(activity,"پاسخی از سمت سرور دریافت نشد." , null);
        } else if (error instanceof AuthFailureError) {
            DialogUtils.show(activity,"AuthFailureError" , null);
        }else if (error instanceof ServerError) {
            // Volley's ClientError, raised for 4xx replies, extends ServerError, so 4xx replies
            // land here as well as 5xx ones.
            DialogUtils.show(activity,"شماره همراه یا گذر واژه را اشتباه وارد کرده اید!" , null);
        }else if (error instanceof NetworkError) {
            DialogUtils.show(activity,"NetworkError", null);
        } else if (error.getCause() instanceof MalformedURLException) {
            DialogUtils.show(activity,"Bad Request" , null);
        } else {
            DialogUtils.show(activity,"An unknown error occurred" , null);
        }
    }
}
