/*
 * Turns the finished-orders response into OrderItem rows for FinishedOrdersFragment. It dismisses
 * the loading dialog, checks the success flag and reads the data array nested in orders. It builds
 * one OrderItem per element from that element's string fields, adds each to the fragment's orders
 * list and then notifies the adapter. An empty array instead hides the list and shows the empty
 * layout.
 */
package app.driver;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.OrderItem;

import com.android.volley.Response;

public final class OrdersResponseListener implements Response.Listener {
    public final FinishedOrdersFragment fragment;

    public OrdersResponseListener(FinishedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        // Dismissed before parsing, so a bad body still closes the dialog.
        this.fragment.loadingDialog.dismiss();
        try {
            JSONObject result = new JSONObject(str);
            // Android's JSONObject.getString coerces values, so a JSON boolean true also matches
            // "true". Any other success value leaves the list and the layouts as they are, with no
            // rows and no empty message.
            if (result.getString("success").equals("true")) {
                String orders = result.getString("orders");
                // orders is read as text and parsed again as an object. Its data value comes back
                // as the array's JSON text, so an empty array is exactly "[]".
                String data = new JSONObject(orders).getString("data");
                if (!data.equals("[]")) {
                    JSONArray array = new JSONArray(data);
                    // Each field is read with getString, which throws on a missing key, and the
                    // exception leaves the loop while the items before the bad one stay in the
                    // list. Example: in a three-element array whose second element lacks comment,
                    // one OrderItem is added and then shown from the catch block.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject order = array.getJSONObject(i);
                        String id = order.getString("id");
                        String appId = order.getString("app_id");
                        String type = order.getString("type");
                        String driverId = order.getString("driver_id");
                        String driverName = order.getString("driver_name");
                        String driverTel = order.getString("driver_tel");
                        String driverPur = order.getString("driver_pur");
                        String date1 = order.getString("date1");
                        String time1 = order.getString("time1");
                        String customerCode = order.getString("customer_code");
                        String customerName = order.getString("customer_name");
                        String customerTel = order.getString("customer_tel");
                        String customerAddress = order.getString("customer_address");
                        String customerLat = order.getString("customer_lat");
                        String customerLng = order.getString("customer_lng");
                        String date2 = order.getString("date2");
                        String time2 = order.getString("time2");
                        String pool = order.getString("pool");
                        String poolEx = order.getString("pool_ex");
                        String poolType = order.getString("pool_type");
                        String destName = order.getString("dest_name");
                        String destTel = order.getString("dest_tel");
                        String destAddress = order.getString("dest_address");
                        String destLat = order.getString("dest_lat");
                        String destLng = order.getString("dest_lng");
                        String serviceEx = order.getString("service_ex");
                        String stopTime = order.getString("stop_time");
                        String hasReturn = order.getString("has_return");
                        String mapWaypoints = order.getString("map_waypoints");
                        String mapDuration = order.getString("map_duration");
                        String mapDistance = order.getString("map_distance");
                        String mapPool = order.getString("map_pool");
                        String printed = order.getString("printed");
                        String done = order.getString("done");
                        String canceled = order.getString("canceled");
                        String mahmooleType = order.getString("mahmoole_type");
                        String mahmooleArzesh = order.getString("mahmoole_arzesh");
                        String kharidBillNo = order.getString("kharid_bill_no");
                        String kharidPool = order.getString("kharid_pool");
                        String bimehNo = order.getString("bimeh_no");
                        String bimehPool = order.getString("bimeh_pool");
                        String bargiriPool = order.getString("bargiri_pool");
                        String takhiriPool = order.getString("takhiri_pool");
                        String otherPools = order.getString("other_pools");
                        String comment = order.getString("comment");
                        String appNumber = order.getString("app_id_");
                        // All 46 arguments are strings passed by position, so a swapped pair still
                        // compiles and only shows up as wrong data in the row.
                        this.fragment.orders.add(new OrderItem(id, appId, type, driverId, driverName, driverTel, driverPur, date1, time1, customerCode, customerName, customerTel, customerAddress, customerLat, customerLng, date2, time2, pool, poolEx, poolType, destName, destTel, destAddress, destLat, destLng, serviceEx, stopTime, hasReturn, mapWaypoints, mapDuration, mapDistance, mapPool, printed, done, canceled, mahmooleType, mahmooleArzesh, kharidBillNo, kharidPool, bimehNo, bimehPool, bargiriPool, takhiriPool, otherPools, comment, appNumber));
                    }
                    // One notify after the loop redraws all the added rows at once.
                    this.fragment.ordersAdapter.notifyDataSetChanged();
                } else {
                    // The recycler is hidden so that the empty layout is the only thing shown for
                    // a tab with no finished orders.
                    this.fragment.ordersRecycler.setVisibility(View.GONE);
                    this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Malformed JSON is only printed; the orders read before it are shown.
            e.printStackTrace();
            // Also reached when success, orders or data is missing; then nothing new was added and
            // the notify changes nothing.
            this.fragment.ordersAdapter.notifyDataSetChanged();
        }
    }
}
