/*
 * Handles a tap on a new-service row's reject button. Services sent only to this driver can't be
 * rejected and get a toast. Others get a confirmation dialog, and "yes" stores a ProgressDialog in
 * adapter.progressDialog and then posts a reject request for the row's appId.
 * RejectResponseListener and RejectErrorListener dismiss that dialog, and the response listener
 * removes the row at the captured position.
 */
package app.service;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import app.dialog.ProgressDialog;
import app.model.TempOrderItem;
import utils.AppPrefs;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Created per bind by ServiceAdapter, so position is the row's index at its last bind.
 */
public final class RejectClickListener implements View.OnClickListener {
    public final ServiceAdapter adapter;
    public final TempOrderItem service;
    public final int position;

    public RejectClickListener(ServiceAdapter adapter, TempOrderItem service, int position) {
        this.adapter = adapter;
        this.service = service;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Matches ServiceAdapter, which grays this button when sentTo is "Me". The gray color is
        // only visual, and this check is what blocks the rejection.
        if (service.sentTo.equals("Me")) {
            Toast.makeText(adapter.context,
                    "این سرویس فقط برای شما ارسال شده است",
                    Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage("مطمئنی میخوای این سرویس رو رد کنی؟");
            builder.setPositiveButton("آره", new RejectYesListener());
            builder.setNegativeButton("نه", new RejectNoListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Kept non-static so it can read service and position when the user confirms.
     */
    private final class RejectYesListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Must be assigned before the request is queued, because both listeners dismiss this
            // field.
            adapter.progressDialog = new ProgressDialog(adapter.context);
            adapter.progressDialog.show();
            adapter.progressDialog.setCanceledOnTouchOutside(false);
            // transparent window background
            adapter.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RequestQueue requestQueue = Volley.newRequestQueue(adapter.context);
            // Same base URL as accept, with the reject path.
            String url = AppPrefs.getBaseUrl(adapter.context) + "order_temp/reject/1";
            // Receives the same arguments as AcceptRequest: the adapter, URL, both listeners and
            // the service's appId.
            Request request = new AuthenticatedPutRequest(
                    adapter,
                    url,
                    new RejectResponseListener(adapter, position),
                    new RejectErrorListener(adapter),
                    service.appId
            );
            // Initial timeout 0 with Volley's default retry count and backoff, the same as the
            // accept request.
            request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }

    /**
     * Declining closes the dialog and leaves the row as it is.
     */
    private static final class RejectNoListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {

        }
    }
}
