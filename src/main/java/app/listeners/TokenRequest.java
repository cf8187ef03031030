/*
 * Volley POST for a new access token that re-sends the stored credentials: the form fields match
 * LoginRequest's, but username and password are read from AppPrefs instead of being passed in.
 */
package app.listeners;

import com.online.huranav.Activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import utils.AppPrefs;

public final class TokenRequest extends com.android.volley.toolbox.StringRequest {

    public final MainActivity activity;

    public TokenRequest(MainActivity activity, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        // Both listeners are supplied by UpdateTimerTask: TokenResponseListener and
        // TokenErrorListener.
        super(com.android.volley.Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", AppPrefs.getClientId(activity));
        params.put("client_secret",AppPrefs.getClientSecret(activity));
        params.put("grant_type",AppPrefs.getGrantType(activity));
        params.put("username",AppPrefs.getUserName(activity));
        params.put("password" ,AppPrefs.getPassword(activity) );
        return params;
    }
}
