package app.driver;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.Fragment;

import utils.AppPrefs;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends the stored client and user credentials as the map returned by getParams. Each value is read
 * from AppPrefs when getParams runs. The finished-services and new-services tabs both renew their
 * token with it.
 */
public final class AccessTokenRequest extends StringRequest {
    public final Fragment fragment;

    public AccessTokenRequest(Fragment fragment, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
