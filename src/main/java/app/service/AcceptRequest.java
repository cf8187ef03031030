package app.service;

import app.util.Prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Accept request carrying a bearer token header and the app_id form field.
 */
public final class AcceptRequest extends x0.h {
    public final ServiceAdapter adapter;
    public final String appId;

    public AcceptRequest(
            ServiceAdapter adapter,
            String mUrl,
            w0.p.b_2 listener,
            w0.p.a_2 errorListener,
            String appId
    ) {
        super(1, mUrl, listener, errorListener);
        this.adapter = adapter;
        this.appId = appId;
    }

    @Override
    public final Map<String, String> g() {
        HashMap<String, String> params = new HashMap<>();
        // The token is read from Prefs each time headers are built, not when the request is
        // constructed.
        String token = new StringBuilder("Bearer ").append(Prefs.getToken(adapter.context)).toString();
        params.put("Authorization", token);
        return params;
    }

    @Override
    public final Map<String, String> h() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // Method-override field: the server is asked to treat this request as a PUT.
        params.put("_method", "put");
        return params;
    }
}
