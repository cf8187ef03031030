package app.driver;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.TempOrderItem;
import app.prefs.AppState;
import utils.AppPrefs;

import com.android.volley.Response;

/**
 * Fills the new-services list and shows one of three views: the list, the empty view, or the error
 * view when the stored value has reached the threshold.
 */
public final class TempOrdersResponseListener implements Response.Listener {
    public final NewServicesFragment fragment;

    public TempOrdersResponseListener(NewServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        this.fragment.loadingDialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("success").equals("true")) {
                String string = jSONObject.getString("orders_temp");
                String string2 = new JSONObject(string).getString("data");
                // An empty array skips the threshold check. Otherwise both stored values must
                // parse as long, or NumberFormatException ends the handler with the views
                // unchanged.
                if (!string2.equals("[]")) {
                    // The services are listed only while the stored value is below the threshold
                    if (Long.parseLong(AppPrefs.getMyDebit(this.fragment.getContext())) < Long.parseLong(AppState.getMaxDebitLimit(this.fragment.getContext()))) {
                        // Equal values do not count as below. For example, 4 and 5 show the list,
                        // but 5 and 5 show the error view.
                        this.fragment.servicesList.setVisibility(0);
                        this.fragment.emptyLayout.setVisibility(8);
                        this.fragment.errorLayout.setVisibility(8);
                        JSONArray jSONArray = new JSONArray(string2);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            // Values that are read and discarded must still be present. A missing
                            // key ends the loop, keeps the items added so far and skips the call
                            // after the loop.
                            jSONObject2.getString("id");
                            String string3 = jSONObject2.getString("app_id");
                            jSONObject2.getString("type");
                            String string4 = jSONObject2.getString("driver_id");
                            // The orders_temp text is no longer needed, so the same variable now
                            // holds date1.
                            string = jSONObject2.getString("date1");
                            String string5 = jSONObject2.getString("time1");
                            jSONObject2.getString("customer_code");
                            String string6 = jSONObject2.getString("customer_name");
                            jSONObject2.getString("customer_tel");
                            String string7 = jSONObject2.getString("customer_address");
                            jSONObject2.getString("customer_lat");
                            jSONObject2.getString("customer_lng");
                            String string8 = jSONObject2.getString("pool");
                            String string9 = jSONObject2.getString("pool_ex");
                            jSONObject2.getString("pool_type");
                            String string10 = jSONObject2.getString("dest_name");
                            jSONObject2.getString("dest_tel");
                            String string11 = jSONObject2.getString("dest_address");
                            jSONObject2.getString("dest_lat");
                            jSONObject2.getString("dest_lng");
                            jSONObject2.getString("service_ex");
                            jSONObject2.getString("stop_time");
                            jSONObject2.getString("has_return");
                            String string12 = jSONObject2.getString("map_waypoints");
                            String string13 = jSONObject2.getString("map_duration");
                            String string14 = jSONObject2.getString("map_distance");
                            jSONObject2.getString("map_pool");
                            jSONObject2.getString("mahmoole_type");
                            jSONObject2.getString("mahmoole_arzesh");
                            jSONObject2.getString("kharid_bill_no");
                            jSONObject2.getString("kharid_pool");
                            jSONObject2.getString("bimeh_no");
                            jSONObject2.getString("bimeh_pool");
                            jSONObject2.getString("bargiri_pool");
                            jSONObject2.getString("takhiri_pool");
                            jSONObject2.getString("other_pools");
                            jSONObject2.getString("comment");
                            String rejected = jSONObject2.getString("rejected");
                            String acceptedById = jSONObject2.getString("accepted_by_id");
                            // Unaccepted orders are marked "Me" for this driver and "All" for others
                            if (rejected.equals("false")) {
                                // Both branches require accepted_by_id "0", so they differ only in
                                // whether driver_id matches the stored driver id.
                                if (string4.equals(AppPrefs.getDriverCode(this.fragment.getContext())) && acceptedById.equals("0")) {
                                    this.fragment.services.add(new TempOrderItem(string3, string, string5, string6, string7, string8, string9, string10, string11, string12, string13, string14, "Me"));
                                } else if (!string4.equals(AppPrefs.getDriverCode(this.fragment.getContext())) && acceptedById.equals("0")) {
                                    this.fragment.services.add(new TempOrderItem(string3, string, string5, string6, string7, string8, string9, string10, string11, string12, string13, string14, "All"));
                                }
                            }
                        }
                        this.fragment.servicesAdapter.notifyDataSetChanged();
                    } else {
                        this.fragment.servicesList.setVisibility(8);
                        this.fragment.emptyLayout.setVisibility(8);
                        this.fragment.errorLayout.setVisibility(0);
                    }
                    // Returning here skips the empty-view block below.
                    return;
                }
                this.fragment.servicesList.setVisibility(8);
                this.fragment.emptyLayout.setVisibility(0);
                this.fragment.errorLayout.setVisibility(8);
                return;
            }
        } catch (Exception e) {
            // Parse errors are only printed; the offers read before one are shown.
            e.printStackTrace();
            this.fragment.servicesAdapter.notifyDataSetChanged();
        }
    }
}
