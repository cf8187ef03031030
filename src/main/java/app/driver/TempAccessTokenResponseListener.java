package app.driver;

import org.json.JSONObject;

import app.prefs.AppState;

public final class TempAccessTokenResponseListener implements w0.p.b_2 {
    public final NewServicesFragment fragment;

    public TempAccessTokenResponseListener(NewServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // These fields are read only so that they are required. If one is missing, the call
            // throws before the save and the old token stays.
            jSONObject.getString("token_type");
            jSONObject.getString("expires_in");
            String accessToken = jSONObject.getString("access_token");
            jSONObject.getString("refresh_token");
            AppState.saveAccessToken(this.fragment.k(), accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
