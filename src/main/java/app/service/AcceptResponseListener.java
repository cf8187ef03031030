/*
 * Handles the server's answer to an accept request and updates the new-services list. It closes
 * the shared progress dialog and parses the body as JSON. It shows a toast based on the "success"
 * field, then removes the row at the captured position.
 */
package app.service;

import android.widget.Toast;

import org.json.JSONObject;

import com.android.volley.Response;

public final class AcceptResponseListener implements Response.Listener {
    public final ServiceAdapter adapter;
    public final int position;

    public AcceptResponseListener(ServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onResponse(Object o) {
        // StringRequest delivers the body as a String, so this cast holds for requests built by
        // AcceptRequest.
        String response = (String) o;
        adapter.progressDialog.dismiss();
        try {
            JSONObject result = new JSONObject(response);
            // If the body isn't JSON or lacks "success", the exception skips the toast and the row
            // removal and is only printed.
            String success = result.getString("success");
            // JSONObject.getString turns a boolean true into "true". Either branch then removes
            // the row: on success it joined the waiting trips, otherwise another driver took it.
            if (success.equals("true")) {
                Toast.makeText(adapter.context, "این سفر به سفر های در حال انتظار شما اضافه شد", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                        adapter.context,
                        "این سفر توسط راننده دیگری پذیرفته شده",
                        Toast.LENGTH_LONG
                ).show();
            }
            // remove the accepted service from the list
            adapter.services.remove(position);

            // notify the adapter that an item has been removed from the list
            adapter.notifyItemRemoved(position);
            // Rebinds rows from position onward so each row's listeners capture its new index. For
            // example, accepting position 1 of 5 leaves 4 items and rebinds from index 1.
            adapter.notifyItemRangeChanged(position, adapter.services.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
