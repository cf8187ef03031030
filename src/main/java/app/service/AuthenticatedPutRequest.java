/*
 * Builds a Volley form request that is sent as POST but carries _method=put, with an app_id
 * parameter and a bearer Authorization header taken from AppPrefs at send time.
 */
package app.service;

import utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

// Authenticated request that sends app_id with a _method=put override
public final class AuthenticatedPutRequest extends StringRequest {
    public final ServiceAdapter adapter;
    public final String appId;

    public AuthenticatedPutRequest(ServiceAdapter adapter, String url, Response.Listener listener, Response.ErrorListener errorListener, String appId) {
        // POST is used because the PUT intent travels in the _method form field that getParams
        // adds.
        super(Request.Method.POST, url, listener, errorListener);
        this.adapter = adapter;
        this.appId = appId;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap();
        // The token is read on every getHeaders call, so a token stored after construction is
        // still the one sent.
        headers.put("Authorization", new StringBuilder("Bearer ").append(AppPrefs.getToken(adapter.context)).toString());
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("app_id", appId);
        params.put("_method", "put");
        return params;
    }
}
