package requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.online.huranav.Service.MainService;

import java.util.HashMap;
import java.util.Map;

import utils.AppPrefs;

/**
 * GET of order_temp for MainService. The token is read each time the headers are built, so a
 * refreshed token gets used.
 */
public final class OrderUploadRequest extends StringRequest {
    public final MainService service;

    public OrderUploadRequest(MainService service, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        this.service = service;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPrefs.getAccessToken(service));
        return headers;
    }
}
