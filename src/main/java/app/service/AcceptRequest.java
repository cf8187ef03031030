/*
 * Builds the accept call as a POST with a bearer Authorization header and form parameters app_id
 * and _method=put. AcceptClickListener creates it, and Volley calls getHeaders and getParams when
 * it sends the request.
 */
package app.service;

import utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class AcceptRequest extends StringRequest {
    public final ServiceAdapter adapter;
    public final String appId;

    public AcceptRequest(
            ServiceAdapter adapter,
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            String appId
    ) {
        // The HTTP verb is POST; the "put" intent travels only as the _method form field.
        super(Request.Method.POST, url, listener, errorListener);
        this.adapter = adapter;
        this.appId = appId;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map is returned on every call, and the token is read from AppPrefs with the
        // adapter's context.
        HashMap<String, String> headers = new HashMap<>();
        // The token is read from AppPrefs each time headers are built, not when the request is
        // constructed.
        String token = new StringBuilder("Bearer ").append(AppPrefs.getToken(adapter.context)).toString();
        headers.put("Authorization", token);
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        // StringRequest form-encodes this map into the POST body.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("_method", "put");
        return params;
    }
}
