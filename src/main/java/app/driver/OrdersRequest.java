package app.driver;

import java.util.HashMap;
import java.util.Map;

import utils.AppPrefs;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends an Authorization header with the stored token. The token is read each time getHeaders runs, not at
 * construction, so a refreshed token gets used.
 */
public final class OrdersRequest extends StringRequest {
    public final FinishedOrdersFragment fragment;

    public OrdersRequest(FinishedOrdersFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
