/*
 * Builds a Volley GET string request that sends a bearer token read from AppPrefs when Volley asks
 * for headers, so a token saved after the request was built is still used.
 */
package app.listeners;

import com.online.huranav.Activity.SplashActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

public final class AuthHeaderRequest extends StringRequest {

    public final SplashActivity activity;

    public AuthHeaderRequest(SplashActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String,String> getHeaders() {
        HashMap headers = new HashMap();
        // Produces "Bearer " followed by the stored token, and the returned map holds only this
        // one header.
        headers.put("Authorization", new StringBuilder("Bearer ").append(AppPrefs.getToken(activity)).toString());
        return headers;
    }
}
