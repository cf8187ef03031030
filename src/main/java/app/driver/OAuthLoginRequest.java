package app.driver;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import utils.AppPrefs;

/**
 * The token request of the new-services tab: sends the stored client and user credentials as the
 * form of getParams. Each value is read from AppPrefs when getParams runs.
 */
public final class OAuthLoginRequest extends StringRequest {
    public final NewServicesFragment fragment;

    public OAuthLoginRequest(NewServicesFragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("client_id", AppPrefs.getClientId(this.fragment.getContext()));
        params.put("client_secret", AppPrefs.getClientSecret(this.fragment.getContext()));
        params.put("grant_type", AppPrefs.getGrantType(this.fragment.getContext()));
        params.put("username", AppPrefs.getUserName(this.fragment.getContext()));
        params.put("password", AppPrefs.getPassword(this.fragment.getContext()));
        return params;
    }
}
