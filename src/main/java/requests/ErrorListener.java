package requests;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.online.huranav.Service.MainService;

import app.prefs.AppState;

/**
 * Frees the service for the next order_temp request. A ServerError is the server's sign that the
 * token expired; MainActivity's UpdateTimerTask then refreshes it or signs out.
 */
public final class ErrorListener implements Response.ErrorListener {
    public final MainService service;

    public ErrorListener(MainService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        service.orderQueue.stop();
        service.orderQueue = null;
        service.orderRequest = null;
        if (error instanceof ServerError) {
            AppState.tokenExpired = true;
        }
    }
}
