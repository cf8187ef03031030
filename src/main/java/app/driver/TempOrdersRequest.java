package app.driver;

import java.util.HashMap;
import java.util.Map;

import utils.AppPrefs;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends an Authorization header with the stored token, read each time getHeaders runs so that a refreshed
 * token is used.
 */
public final class TempOrdersRequest extends StringRequest {
    public final NewServicesFragment fragment;

    public TempOrdersRequest(NewServicesFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", new StringBuilder("Bearer ").append(AppPrefs.getAccessToken(this.fragment.getContext())).toString());
        return headers;
    }
}
