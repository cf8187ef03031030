/*
 * Makes the splash screen's startup decision. With no active network it shows a dialog whose only
 * button closes the splash. With a network, a token flag of "First" or empty opens LoginActivity
 * and closes the splash. Any other value queues a Volley request for user/1 under the stored base
 * URL, with a UserInfoListener handling the response and a SplashErrorListener handling errors.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.SplashActivity;

import utils.AppPrefs;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

public final class SplashStartupRunnable implements Runnable {

    public final SplashActivity splashActivity;

    public SplashStartupRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        /*Enter check internet connection*/
        ConnectivityManager connectivityManager = (ConnectivityManager) splashActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no network is active; a non-null one does not show that the server
        // can be reached.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            // A stored value of "First" or empty means no session yet, so the user goes to login.
            // getIsToken must not return null here.
            if (AppPrefs.getIsToken(splashActivity).equals("First") || AppPrefs.getIsToken(splashActivity).equals("")) {
                Intent intent = new Intent(splashActivity, LoginActivity.class);
                splashActivity.startActivity(intent);
                splashActivity.finish();
            } else {
                // A new request queue is created on every run.
                RequestQueue queue = Volley.newRequestQueue(splashActivity);
                // The stored base URL is joined directly to "user/1", so it must end with a slash.
                String url = AppPrefs.getBaseUrl(splashActivity) + "user/1";
                Request mUserInfoRequest = new AuthHeaderRequest(splashActivity, url, new UserInfoListener(splashActivity), new SplashErrorListener(splashActivity));
                // The initial timeout is zero milliseconds, paired with Volley's default retry
                // count and backoff multiplier.
                mUserInfoRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(mUserInfoRequest);
            }
            /*Enter when not access to internet*/
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);

            builder.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
            builder.setMessage("پاسخی از سمت سرور دریافت نشد . لطفا از برنامه خارج شده اتصال را چک کنید و دوباره وارد برنامه شوید");
            // The negative button only closes the splash and offers no retry.
            builder.setNegativeButton("خروج", (dialog, which) -> splashActivity.finish());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
