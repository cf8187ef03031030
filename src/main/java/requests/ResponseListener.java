package requests;

import com.android.volley.Response;
import com.online.huranav.Service.MainService;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppState;

/**
 * Keeps the order_temp reply (statistic and orders_temp) as the main data that
 * MainActivity.loadStatistics reads, and frees the service for the next request.
 */
public final class ResponseListener implements Response.Listener<String> {
    public final MainService service;

    public ResponseListener(MainService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(String response) {
        try {
            AppState.mainData = new JSONObject(response);
            // The server accepted the token, so it is not expired.
            AppState.tokenExpired = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // saveOrder sends a new request only while both are null.
        service.orderQueue.stop();
        service.orderQueue = null;
        service.orderRequest = null;
    }
}
