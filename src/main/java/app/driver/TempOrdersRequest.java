package app.driver;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppState;
import app.text.StringBuilderFactory;

/**
 * Sends an Authorization header with the stored token, read each time g runs so that a refreshed
 * token is used.
 */
public final class TempOrdersRequest extends x0.h {
    public final NewServicesFragment fragment;

    public TempOrdersRequest(NewServicesFragment fragment, String str, w0.p.b_2 listener, w0.p.a_2 errorListener) {
        super(0, str, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> g() {
        Map<String, String> hashMap = new HashMap();
        hashMap.put("Authorization", StringBuilderFactory.create("Bearer ").append(AppState.getAccessToken(this.fragment.k())).toString());
        return hashMap;
    }
}
