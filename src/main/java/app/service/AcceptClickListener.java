/*
 * Handles a tap on a new-service row's accept button by asking for confirmation and then posting
 * an accept request for that row's appId. The dialog text includes MainActivity.openOrdersCount as
 * read at click time. On "yes", a GPS check runs first, then a ProgressDialog is stored in
 * adapter.progressDialog before the request is queued. AcceptResponseListener and
 * AcceptErrorListener dismiss that field, so it must be set before the request is queued. The row
 * position captured at bind time goes to the response listener, which removes that row.
 */
package app.service;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import app.dialog.ProgressDialog;
import app.model.TempOrderItem;
import app.prefs.AppState;
import utils.AppPrefs;

import com.online.huranav.Activity.MainActivity;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One instance is made per bind in ServiceAdapter.onBindViewHolder, so position is the index the
 * row had when it was last bound.
 */
public final class AcceptClickListener implements View.OnClickListener {
    public final ServiceAdapter adapter;
    public final TempOrderItem service;
    public final int position;

    public AcceptClickListener(ServiceAdapter adapter, TempOrderItem service, int position) {
        this.adapter = adapter;
        this.service = service;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is built on the adapter's context, so that context must be able to host a
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage(
                new StringBuilder(" شما ")
                        .append(MainActivity.openOrdersCount)
                        .append(" سرویس در حال انجام دارید")
                        .append("\n\n")
                        .append("مطمئنی میخوای این سرویس رو قبول کنی؟")
                        .toString());
        // Only the positive button leads to a network call.
        builder.setPositiveButton("آره", new AcceptYesListener());
        builder.setNegativeButton("نه", new AcceptNoListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Kept non-static so it can read the outer service and position when the user confirms.
     */
    private final class AcceptYesListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // A latitude of exactly 0.0 is taken as no GPS fix. The toast is shown, and no
            // request is sent.
            if (AppState.lastLocation == null || AppState.lastLocation.getLatitude() == 0.0) {
                Toast.makeText(adapter.context,
                        "برای پذیرش سرویس نیاز به در دسترس بودن سیگنال جی پی اس می باشد" +
                                "\nسیگنال جی پی اس در دسترس",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Overwrites any earlier dialog reference; the listeners dismiss whatever this field
            // holds when they run.
            adapter.progressDialog = new ProgressDialog(adapter.context);
            adapter.progressDialog.show();
            adapter.progressDialog.setCanceledOnTouchOutside(false);
            // transparent window background
            adapter.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A fresh Volley queue is built for each confirmed accept.
            RequestQueue requestQueue = Volley.newRequestQueue(adapter.context);
            String url = AppPrefs.getBaseUrl(adapter.context) + "order_temp/accept/1";
            Request request = new AcceptRequest(
                    adapter,
                    url,
                    new AcceptResponseListener(adapter, position),
                    new AcceptErrorListener(adapter),
                    service.appId
            );
            // An initial timeout of 0 is passed straight to Volley; the retry count and backoff
            // multiplier keep Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }

    /**
     * Declining closes the dialog and changes nothing.
     */
    private static final class AcceptNoListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
        }
    }
}
