/*
 * Closes the shared progress dialog when a reject request fails and shows a toast only for a
 * server error. Timeout, no-connection, auth-failure and other network errors close the dialog
 * silently.
 */
package app.service;

import android.widget.Toast;

import java.net.MalformedURLException;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class RejectErrorListener implements Response.ErrorListener {
    public final ServiceAdapter adapter;

    public RejectErrorListener(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Runs before any check, so the spinner closes for every error type. It needs
        // adapter.progressDialog set by RejectClickListener.
        adapter.progressDialog.dismiss();
        // Only a ServerError shows a toast. Every other error just closes the dialog.
        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError) && !(error instanceof AuthFailureError)) {
            // A ServerError means the server replied with an error status.
            if (error instanceof ServerError) {
                Toast.makeText(
                        adapter.context,
                        "مشکلی در رد سرویس به وجود آمده..",
                        Toast.LENGTH_SHORT
                ).show();
            } else if (!(error instanceof NetworkError)) {
                boolean isMalformedUrl = error.getCause() instanceof MalformedURLException;
            }
        }
    }
}
