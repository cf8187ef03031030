/*
 * Turns the pending-services response into TempOrderItem rows for NewServicesFragment. After
 * dismissing the loading dialog, it checks the success flag and the data array inside orders_temp.
 * It then compares AppPrefs.getMyDebit with AppState.getMaxDebitLimit. Below the limit, orders
 * that are not rejected and not yet accepted are added to the fragment's services list with a Me
 * or All tag. At or above the limit, only the error layout is shown. An empty array shows the
 * empty layout instead.
 */
package app.driver;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.TempOrderItem;
import app.prefs.AppState;
import utils.AppPrefs;

import com.android.volley.Response;

public final class TempOrdersResponseListener implements Response.Listener {
    public final NewServicesFragment fragment;

    public TempOrdersResponseListener(NewServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        // Dismissed first, so the dialog closes on every outcome, including parse errors.
        this.fragment.loadingDialog.dismiss();
        try {
            JSONObject result = new JSONObject(str);
            if (result.getString("success").equals("true")) {
                String ordersTemp = result.getString("orders_temp");
                String data = new JSONObject(ordersTemp).getString("data");
                // The data value is compared as text, and an empty array is exactly "[]" once
                // getString renders it.
                if (!data.equals("[]")) {
                    // The services are listed only while the stored value is below the threshold
                    if (Long.parseLong(AppPrefs.getMyDebit(this.fragment.getContext())) < Long.parseLong(AppState.getMaxDebitLimit(this.fragment.getContext()))) {
                        this.fragment.servicesList.setVisibility(View.VISIBLE);
                        this.fragment.emptyLayout.setVisibility(View.GONE);
                        this.fragment.errorLayout.setVisibility(View.GONE);
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject order = array.getJSONObject(i);
                            // Keys whose values are dropped are still read, so an order missing
                            // any of them throws and ends the loop, while the earlier orders stay
                            // in the list.
                            order.getString("id");
                            String appId = order.getString("app_id");
                            order.getString("type");
                            String driverId = order.getString("driver_id");
                            String date1 = order.getString("date1");
                            String time1 = order.getString("time1");
                            order.getString("customer_code");
                            String customerName = order.getString("customer_name");
                            order.getString("customer_tel");
                            String customerAddress = order.getString("customer_address");
                            order.getString("customer_lat");
                            order.getString("customer_lng");
                            String pool = order.getString("pool");
                            String poolEx = order.getString("pool_ex");
                            order.getString("pool_type");
                            String destName = order.getString("dest_name");
                            order.getString("dest_tel");
                            String destAddress = order.getString("dest_address");
                            order.getString("dest_lat");
                            order.getString("dest_lng");
                            order.getString("service_ex");
                            order.getString("stop_time");
                            order.getString("has_return");
                            String mapWaypoints = order.getString("map_waypoints");
                            String mapDuration = order.getString("map_duration");
                            String mapDistance = order.getString("map_distance");
                            order.getString("map_pool");
                            order.getString("mahmoole_type");
                            order.getString("mahmoole_arzesh");
                            order.getString("kharid_bill_no");
                            order.getString("kharid_pool");
                            order.getString("bimeh_no");
                            order.getString("bimeh_pool");
                            order.getString("bargiri_pool");
                            order.getString("takhiri_pool");
                            order.getString("other_pools");
                            order.getString("comment");
                            String rejected = order.getString("rejected");
                            String acceptedById = order.getString("accepted_by_id");
                            // Unaccepted orders are marked "Me" for this driver and "All" for others
                            if (rejected.equals("false")) {
                                if (driverId.equals(AppPrefs.getDriverCode(this.fragment.getContext())) && acceptedById.equals("0")) {
                                    this.fragment.services.add(new TempOrderItem(appId, date1, time1, customerName, customerAddress, pool, poolEx, destName, destAddress, mapWaypoints, mapDuration, mapDistance, "Me"));
                                } else if (!driverId.equals(AppPrefs.getDriverCode(this.fragment.getContext())) && acceptedById.equals("0")) {
                                    this.fragment.services.add(new TempOrderItem(appId, date1, time1, customerName, customerAddress, pool, poolEx, destName, destAddress, mapWaypoints, mapDuration, mapDistance, "All"));
                                }
                            }
                        }
                        // The list was made visible before parsing, so if every order is filtered
                        // out it stays visible with no new rows and the empty layout hidden.
                        this.fragment.servicesAdapter.notifyDataSetChanged();
                    } else {
                        // Hides the list and the empty layout, so only the error layout shows once
                        // the limit is reached, whatever orders were returned.
                        this.fragment.servicesList.setVisibility(View.GONE);
                        this.fragment.emptyLayout.setVisibility(View.GONE);
                        this.fragment.errorLayout.setVisibility(View.VISIBLE);
                    }
                    // Returning here keeps the empty-array code below from running after a
                    // non-empty array.
                    return;
                }
                this.fragment.servicesList.setVisibility(View.GONE);
                this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                this.fragment.errorLayout.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            // Parse errors are only printed; the offers read before one are shown.
            e.printStackTrace();
            // Also reached when success, orders_temp or data is missing, with nothing new added.
            this.fragment.servicesAdapter.notifyDataSetChanged();
        }
    }
}
