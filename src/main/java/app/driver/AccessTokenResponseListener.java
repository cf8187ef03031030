/*
 * Takes a successful token response for the finished-services tab, saves its access_token in
 * AppPrefs and rebuilds the fragment so that its orders are fetched again with the new token.
 */
package app.driver;

import org.json.JSONObject;

import utils.AppPrefs;

import com.android.volley.Response;

public final class AccessTokenResponseListener implements Response.Listener {
    public final FinishedOrdersFragment fragment;

    public AccessTokenResponseListener(FinishedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        try {
            JSONObject result = new JSONObject(str);
            // token_type, expires_in and refresh_token are read only so that a response missing
            // any of them throws and is caught before the token is saved, leaving the old token in
            // place.
            result.getString("token_type");
            result.getString("expires_in");
            String accessToken = result.getString("access_token");
            result.getString("refresh_token");
            AppPrefs.setAccessToken(this.fragment.getContext(), accessToken);
            // The tab's view is made again, which sends its request again with the new token.
            this.fragment.getParentFragmentManager().beginTransaction().detach(this.fragment).commitNow();
            this.fragment.getParentFragmentManager().beginTransaction().attach(this.fragment).commitNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
