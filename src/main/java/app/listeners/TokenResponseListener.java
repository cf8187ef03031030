/*
 * Handles a successful token reply, whose JSON body must hold token_type, expires_in, access_token
 * and refresh_token. Only the access token is stored; after that, the expired flag and the
 * pending-request count used by UpdateTimerTask are reset.
 */
package app.listeners;

import com.online.huranav.Activity.MainActivity;

import org.json.JSONObject;

import utils.AppPrefs;

public final class TokenResponseListener implements com.android.volley.Response.Listener {

    public final MainActivity activity;

    public TokenResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String resp = (String) response;
        try {

            JSONObject jsonObject = new JSONObject(resp);
            // These values are discarded, but getString throws if a key is missing, which skips
            // the save below.
            jsonObject.getString("token_type");
            jsonObject.getString("expires_in");
            String accessToken = jsonObject.getString("access_token");
            jsonObject.getString("refresh_token");

            AppPrefs.setAccessToken(activity, accessToken);
            // The session goes on with the new token.
            app.prefs.AppState.tokenExpired = false;
            activity.pendingRequest = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
