/*
 * Handles a login reply. It parses the token JSON, stores the access token through AppPrefs, saves
 * the activity's mobile number and password as "UserName" and "PassWord" in the "MyApp"
 * preferences, and then asks the activity to load the user. Any failure, a missing field included,
 * dismisses the progress dialog and shows a generic error.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.online.huranav.Activity.LoginActivity;

import com.android.volley.Response;
import utils.AppPrefs;
import utils.DialogUtils;

import org.json.JSONObject;

public final class LoginResponseListener implements Response.Listener {

    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        Log.e("LoginRes", "login response received");
        try {
            JSONObject tokenReply = new JSONObject(str);
            // Every field is read with getString, so a reply lacking any one of them throws
            // JSONException and reaches the catch before anything is stored.
            String token_type = tokenReply.getString("token_type");
            String expires_in = tokenReply.getString("expires_in");
            String access_token = tokenReply.getString("access_token");
            String refresh_token = tokenReply.getString("refresh_token");

            AppPrefs.setAccessToken(activity, access_token);

            String Username = activity.mobile;

            SharedPreferences sharedPreferences1 = activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences1.edit();
            editor1.putString("UserName", Username);
            // apply() updates the in-memory preferences at once and writes to disk later, so
            // loadUser already sees these values.
            editor1.apply();

            String PassWord = activity.password;

            SharedPreferences sharedPreferences = activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PassWord", PassWord);
            editor.apply();

            activity.loadUser();

        } catch (Exception e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            DialogUtils.show(activity, "An unknown error occurred", null);
        }
    }

}
