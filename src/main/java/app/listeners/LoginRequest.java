/*
 * Volley request whose form body carries the client credentials stored in AppPrefs plus the
 * username and password the caller passes in.
 */
package app.listeners;

import com.online.huranav.Activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import utils.AppPrefs;

/**
 * Login request built from the credentials the user typed; super receives the POST method with the
 * url and both listeners.
 */
public final class LoginRequest extends com.android.volley.toolbox.StringRequest {

    public final LoginActivity activity;
    public final String username;
    public final String password;

    public LoginRequest(LoginActivity activity, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String username, String password) {
        super(com.android.volley.Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", AppPrefs.getClientId(activity));
        params.put("client_secret",AppPrefs.getClientSecret(activity));
        params.put("grant_type",AppPrefs.getGrantType(activity));
        params.put("username",username);
        params.put("password" , password );
        return params;
    }
}
