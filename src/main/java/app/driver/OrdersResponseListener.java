package app.driver;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.OrderItem;

import com.android.volley.Response;

/**
 * Fills the finished-orders list from the response. The dialog is dismissed first, so it closes
 * even when parsing fails.
 */
public final class OrdersResponseListener implements Response.Listener {
    public final FinishedOrdersFragment fragment;

    public OrdersResponseListener(FinishedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        this.fragment.loadingDialog.dismiss();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Any success value other than the text "true" leaves the list and the views
            // unchanged.
            if (jSONObject.getString("success").equals("true")) {
                String string = jSONObject.getString("orders");
                // The orders field is itself an object whose data field holds the array. An empty
                // array must arrive as the exact text "[]" to switch to the empty view.
                String string2 = new JSONObject(string).getString("data");
                if (!string2.equals("[]")) {
                    JSONArray jSONArray = new JSONArray(string2);
                    // Every key is required, because getString throws on a missing one. That ends
                    // the loop, keeps the orders added so far and skips the call after the loop.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        String string3 = jSONObject2.getString("id");
                        String string4 = jSONObject2.getString("app_id");
                        String string5 = jSONObject2.getString("type");
                        String string6 = jSONObject2.getString("driver_id");
                        String string7 = jSONObject2.getString("driver_name");
                        String string8 = jSONObject2.getString("driver_tel");
                        String string9 = jSONObject2.getString("driver_pur");
                        // The orders text is no longer needed, so the same variable now holds this
                        // order's date1.
                        string = jSONObject2.getString("date1");
                        String string10 = jSONObject2.getString("time1");
                        String string11 = jSONObject2.getString("customer_code");
                        String string12 = jSONObject2.getString("customer_name");
                        String string13 = jSONObject2.getString("customer_tel");
                        String string14 = jSONObject2.getString("customer_address");
                        String string15 = jSONObject2.getString("customer_lat");
                        String string16 = jSONObject2.getString("customer_lng");
                        String string17 = jSONObject2.getString("date2");
                        String string18 = jSONObject2.getString("time2");
                        String string19 = jSONObject2.getString("pool");
                        String string20 = jSONObject2.getString("pool_ex");
                        String string21 = jSONObject2.getString("pool_type");
                        String string22 = jSONObject2.getString("dest_name");
                        String string23 = jSONObject2.getString("dest_tel");
                        String string24 = jSONObject2.getString("dest_address");
                        String string25 = jSONObject2.getString("dest_lat");
                        String string26 = jSONObject2.getString("dest_lng");
                        String string27 = jSONObject2.getString("service_ex");
                        String string28 = jSONObject2.getString("stop_time");
                        String string29 = jSONObject2.getString("has_return");
                        String string30 = jSONObject2.getString("map_waypoints");
                        String string31 = jSONObject2.getString("map_duration");
                        String string32 = jSONObject2.getString("map_distance");
                        String string33 = jSONObject2.getString("map_pool");
                        String string34 = jSONObject2.getString("printed");
                        String string35 = jSONObject2.getString("done");
                        String string36 = jSONObject2.getString("canceled");
                        String string37 = jSONObject2.getString("mahmoole_type");
                        String string38 = jSONObject2.getString("mahmoole_arzesh");
                        String string39 = jSONObject2.getString("kharid_bill_no");
                        String string40 = jSONObject2.getString("kharid_pool");
                        String string41 = jSONObject2.getString("bimeh_no");
                        String string42 = jSONObject2.getString("bimeh_pool");
                        String string43 = jSONObject2.getString("bargiri_pool");
                        String string44 = jSONObject2.getString("takhiri_pool");
                        String string45 = jSONObject2.getString("other_pools");
                        String string46 = jSONObject2.getString("comment");
                        String string47 = jSONObject2.getString("app_id_");
                        String str2 = string7;
                        JSONArray jSONArray2 = jSONArray;
                        // The 46 values are passed as raw strings in OrderItem's parameter order.
                        // The driver name goes fifth and date1 goes eighth.
                        this.fragment.orders.add(new OrderItem(string3, string4, string5, string6, str2, string8, string9, string, string10, string11, string12, string13, string14, string15, string16, string17, string18, string19, string20, string21, string22, string23, string24, string25, string26, string27, string28, string29, string30, string31, string32, string33, string34, string35, string36, string37, string38, string39, string40, string41, string42, string43, string44, string45, string46, string47));
                        jSONArray = jSONArray2;
                    }
                    this.fragment.ordersAdapter.notifyDataSetChanged();
                } else {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    this.fragment.ordersRecycler.setVisibility(8);
                    this.fragment.emptyLayout.setVisibility(0);
                }
            }
        } catch (Exception e) {
            // Malformed JSON is only printed; the orders read before it are shown.
            e.printStackTrace();
            this.fragment.ordersAdapter.notifyDataSetChanged();
        }
    }
}
