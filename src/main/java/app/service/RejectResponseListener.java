/*
 * Handles the server's answer to a reject request. It closes the progress dialog and parses the
 * JSON body. The row is removed only when "success" reads "true"; otherwise an error toast is
 * shown and the list is left alone.
 */
package app.service;

import android.widget.Toast;

import org.json.JSONObject;

import com.android.volley.Response;

public final class RejectResponseListener implements Response.Listener {
    public final ServiceAdapter adapter;
    public final int position;

    public RejectResponseListener(ServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onResponse(Object o) {
        // StringRequest delivers a String body.
        String response = (String) o;
        adapter.progressDialog.dismiss();
        try {
            JSONObject result = new JSONObject(response);
            // A missing field or a non-JSON body throws, skipping both the toast and the removal.
            String success = result.getString("success");
            // Unlike accept, a failed reject keeps the row in the list.
            if (success.equals("true")) {
                Toast.makeText(adapter.context, "این سفر توسط شما رد شد", Toast.LENGTH_LONG).show();

                // remove the rejected service from the list
                adapter.services.remove(position);

                // notify the adapter that an item has been removed from the list
                adapter.notifyItemRemoved(position);
                // Rebinds later rows so their listeners capture shifted indices. For example,
                // rejecting position 0 of 3 leaves 2 items and rebinds from 0.
                adapter.notifyItemRangeChanged(position, adapter.services.size());
            } else {
                Toast.makeText(adapter.context, "مشکلی در رد سرویس به وجود آمده.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
