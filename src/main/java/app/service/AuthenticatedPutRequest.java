package app.service;

import app.util.AppPrefs;

import java.util.HashMap;
import java.util.Map;

// Authenticated request that sends app_id with a _method=put override
public final class AuthenticatedPutRequest extends x0.h {
    public final ServiceAdapter session;
    public final String appId;

    public AuthenticatedPutRequest(ServiceAdapter session, String url, w0.p.b_2 listener, w0.p.a_2 errorListener, String appId) {
        super(1, url, listener, errorListener);
        this.session = session;
        this.appId = appId;
    }

    @Override
    public final Map<String, String> g() {
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", a0.c_2.c("Bearer ").append(AppPrefs.getToken(session.context)).toString());
        return headers;
    }

    @Override
    public final Map<String, String> h() {
        Map<String, String> params = new HashMap();
        params.put("app_id", appId);
        params.put("_method", "put");
        return params;
    }
}
