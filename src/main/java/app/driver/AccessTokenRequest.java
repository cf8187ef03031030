package app.driver;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppState;

/**
 * Sends the stored client and user credentials as the map returned by h. Each value is read from
 * AppState when h runs.
 */
public final class AccessTokenRequest extends x0.h {
    public final FinishedOrdersFragment fragment;

    public AccessTokenRequest(FinishedOrdersFragment fragment, String str, w0.p.b_2 listener, w0.p.a_2 errorListener) {
        super(1, str, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> h() {
        Map<String, String> hashMap = new HashMap();
        hashMap.put("client_id", AppState.getClientId(this.fragment.k()));
        hashMap.put("client_secret", AppState.getClientSecret(this.fragment.k()));
        hashMap.put("grant_type", AppState.getGrantType(this.fragment.k()));
        hashMap.put("username", AppState.getUsername(this.fragment.k()));
        hashMap.put("password", AppState.getPassword(this.fragment.k()));
        return hashMap;
    }
}
