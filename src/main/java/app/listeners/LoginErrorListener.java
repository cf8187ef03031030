package app.listeners;

import android.util.Log;

import com.online.huranav.Activity.LoginActivity;

import java.net.MalformedURLException;

import utils.DialogUtils;

/**
 * Shows a dialog for a failed login, picking the message by the error's type. Checks run in order,
 * so the first matching type wins.
 */
public final class LoginErrorListener implements w0.p.a_2 {
    public final LoginActivity activity;

    public LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(w0.t_2 error) {
        // Dismissed before any branch, so the progress dialog never stays up after an error.
        activity.progressDialog.dismiss();
        Log.e("Error",error.toString());
        if (error instanceof w0.s_2 || error instanceof w0.m){
            DialogUtils.show(activity,"پاسخی از سمت سرور دریافت نشد." , null);
        } else if (error instanceof w0.a_2) {
            DialogUtils.show(activity,"AuthFailureError" , null);
        }else if (error instanceof w0.r_2) {
            DialogUtils.show(activity,"شماره همراه یا گذر واژه را اشتباه وارد کرده اید!" , null);
        }else if (error instanceof w0.k_2) {
            DialogUtils.show(activity,"NetworkError", null);
        } else if (error.getCause() instanceof MalformedURLException) {
            DialogUtils.show(activity,"Bad Request" , null);
        } else {
            DialogUtils.show(activity,"An unknown error occurred" , null);
        }
    }
}
