package app.listeners;

import com.online.huranav.Activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import utils.AppPrefs;

/**
 * Refresh request sent while the token is expired. Unlike LoginRequest it takes no credentials and
 * reads username and password from AppPrefs when the fields are built.
 */
public final class TokenRequest extends x0.h {

    public final MainActivity activity;

    public TokenRequest(MainActivity activity, String url, w0.p.b_2 listener, w0.p.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> h() {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", AppPrefs.getClientId(activity));
        params.put("client_secret",AppPrefs.getClientSecret(activity));
        params.put("grant_type",AppPrefs.getGrantType(activity));
        params.put("username",AppPrefs.getUsername(activity));
        params.put("password" ,AppPrefs.getPassword(activity) );
        return params;
    }
}
