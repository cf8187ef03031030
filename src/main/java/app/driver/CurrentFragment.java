/*
 * Fetches the driver's open orders from the server when the view is created, turns each JSON order
 * into a ServiceDetail in the static list, and shows the list or an empty view. Control passes
 * from onCreateView to OrdersListener on success or to OrdersErrorListener on failure. On the
 * first server error, a token request goes out. TokenListener saves the new token and detaches and
 * re-attaches the fragment, so onCreateView runs again and repeats the orders request. A repeated
 * server error, or one on the token request, ends in signOut; retryCount is the state these
 * listeners share.
 */
package app.driver;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.dialog.ProgressDialog;
import app.model.ServiceDetail;
import app.service.MyServicesAdapter;
import utils.AppPrefs;

import com.huranav.vpersian.R;
import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the driver's open orders (not done, not canceled). The list and its adapter are static so
 * that FinishServiceDialog can drop a finished row; they are set again on every view creation.
 */
public final class CurrentFragment extends Fragment {
    /**
     * The adapter is built over this very list object, so rows appear by adding to it and then
     * calling notifyDataSetChanged.
     */
    public static ArrayList<ServiceDetail> orders = new ArrayList();
    public static MyServicesAdapter ordersAdapter;
    /**
     * Shown in onCreateView and dismissed by both orders listeners, so it closes however the
     * request ends. The token request shows no dialog of its own.
     */
    public ProgressDialog loadingDialog;
    public RelativeLayout emptyLayout;
    /**
     * Hidden only when the response's data is exactly "[]"; each view creation inflates a fresh
     * layout, so an earlier empty state does not carry over.
     */
    public RecyclerView ordersRecycler;
    /**
     * Counts server errors of the orders request. A value of 1 after the increment triggers the
     * single token request; a later one signs out.
     */
    public int retryCount = 0;

    /**
     * Only sets up the views and sends the request; rows arrive later on the main thread through
     * OrdersListener, after this method has returned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_services, container, false);
        this.ordersRecycler = (RecyclerView) view.findViewById(R.id.rvCurrentService);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.rlEmpty);
        ((TextView) view.findViewById(R.id.tvTitles)).setText("سرویس های در حال انجام");
        // The list outlives the view, so orders from an earlier view creation are dropped here.
        orders.clear();
        // A new adapter is made on every view creation; FinishServiceDialog reaches whichever one
        // was made last through this static field.
        ordersAdapter = new MyServicesAdapter(orders, getContext());
        this.ordersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.ordersRecycler.setAdapter(ordersAdapter);
        this.loadingDialog = new ProgressDialog(getContext());
        this.loadingDialog.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the dialog's own content visible.
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getContext());
        // The stored base URL must end with "/" for this path to join correctly.
        String url = AppPrefs.getBaseUrl(getContext()) + "order?done=0&canceled=0";
        // getHeaders reads the access token from AppPrefs each time the headers are built, so a
        // token saved by TokenListener is used by the request sent after re-attaching.
        StringRequest request = new StringRequest(Request.Method.GET, url, new OrdersListener(), new OrdersErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap();
                headers.put("Authorization", "Bearer " + AppPrefs.getAccessToken(getContext()));
                return headers;
            }
        };
        // The first argument is a timeout of 0 ms; with the default HttpURLConnection stack a zero
        // timeout means waiting without limit.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        return view;
    }

    /**
     * Cancels both timers, zeroes the elapsed count, stops the service and opens the login screen,
     * as the other tabs do when the token cannot be renewed.
     */
    public final void signOut() {
        // Static timers are copied into locals so the null check and cancel act on the same
        // object.
        Timer refreshTimer = MainActivity.refreshTimer;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        Timer serviceTimer = MainService.timer;
        if (serviceTimer != null) {
            serviceTimer.cancel();
        }
        MainService.elapsedSeconds = 0L;
        getContext().stopService(new Intent(getContext(), MainService.class));
        // Unlike the profile sign-out, this leaves IsToken as it is.
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    /**
     * Fills the list from orders.data, parsed like OrdersResponseListener; "[]" shows the empty
     * view. Only the text "true" in success counts.
     */
    private final class OrdersListener implements Response.Listener<String> {
        @Override
        public final void onResponse(String response) {
            // Dismissed before parsing, so the dialog closes even when the body is not valid JSON.
            loadingDialog.dismiss();
            try {
                JSONObject result = new JSONObject(response);
                // getString turns a JSON boolean true into the text "true", so both true and
                // "true" pass. Any other value dismisses the dialog and leaves the list and empty
                // view unchanged.
                if (result.getString("success").equals("true")) {
                    // getString returns the nested object as JSON text, which is parsed again, so
                    // "orders" may be either an object or a string holding one.
                    String data = new JSONObject(result.getString("orders")).getString("data");
                    // Only the exact text "[]" counts as empty; an empty array written any other
                    // way passes through the loop and adds nothing.
                    if (!data.equals("[]")) {
                        JSONArray array = new JSONArray(data);
                        // getString throws on a missing key. Then the loop stops, and the rows
                        // already added stay in the list; the catch below shows them.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject order = array.getJSONObject(i);
                            // The 46 values must follow the constructor's order exactly, because
                            // all are Strings and a swap still compiles; "app_id" goes second and
                            // "app_id_" last.
                            orders.add(new ServiceDetail(
                                order.getString("id"),
                                order.getString("app_id"),
                                order.getString("type"),
                                order.getString("driver_id"),
                                order.getString("driver_name"),
                                order.getString("driver_tel"),
                                order.getString("driver_pur"),
                                order.getString("date1"),
                                order.getString("time1"),
                                order.getString("customer_code"),
                                order.getString("customer_name"),
                                order.getString("customer_tel"),
                                order.getString("customer_address"),
                                order.getString("customer_lat"),
                                order.getString("customer_lng"),
                                order.getString("date2"),
                                order.getString("time2"),
                                order.getString("pool"),
                                order.getString("pool_ex"),
                                order.getString("pool_type"),
                                order.getString("dest_name"),
                                order.getString("dest_tel"),
                                order.getString("dest_address"),
                                order.getString("dest_lat"),
                                order.getString("dest_lng"),
                                order.getString("service_ex"),
                                order.getString("stop_time"),
                                order.getString("has_return"),
                                order.getString("map_waypoints"),
                                order.getString("map_duration"),
                                order.getString("map_distance"),
                                order.getString("map_pool"),
                                order.getString("printed"),
                                order.getString("done"),
                                order.getString("canceled"),
                                order.getString("mahmoole_type"),
                                order.getString("mahmoole_arzesh"),
                                order.getString("kharid_bill_no"),
                                order.getString("kharid_pool"),
                                order.getString("bimeh_no"),
                                order.getString("bimeh_pool"),
                                order.getString("bargiri_pool"),
                                order.getString("takhiri_pool"),
                                order.getString("other_pools"),
                                order.getString("comment"),
                                order.getString("app_id_")));
                        }
                        // One notify after the whole loop, rather than one per row.
                        ordersAdapter.notifyDataSetChanged();
                    } else {
                        ordersRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Makes visible any rows added before the failure.
                ordersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first server error requests a new access token (the orders are then asked again); a
     * repeated one signs out. The other error kinds only close the dialog.
     */
    private final class OrdersErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            loadingDialog.dismiss();
            // Errors of other kinds reach here too, but only dismiss the dialog and leave
            // retryCount as it is.
            if (error instanceof ServerError) {
                // The pre-increment makes the first server error give 1. The fragment instance
                // survives detach and attach, so the count is not reset: after the token refresh,
                // another server error gives 2 and signs out.
                if (++retryCount == 1) {
                    RequestQueue queue = Volley.newRequestQueue(getContext());
                    String url = AppPrefs.getBaseUrl(getContext()) + "oauth/token";
                    // Volley sends the map from getParams as a form-encoded POST body; the values
                    // are read from AppPrefs when the body is built.
                    StringRequest tokenRequest = new StringRequest(Request.Method.POST, url, new TokenListener(), new TokenErrorListener()) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new HashMap();
                            params.put("client_id", AppPrefs.getClientId(getContext()));
                            params.put("client_secret", AppPrefs.getClientSecret(getContext()));
                            params.put("grant_type", AppPrefs.getGrantType(getContext()));
                            params.put("username", AppPrefs.getUserName(getContext()));
                            params.put("password", AppPrefs.getPassword(getContext()));
                            return params;
                        }
                    };
                    tokenRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(tokenRequest);
                } else {
                    signOut();
                }
            }
        }
    }

    /**
     * Saves the new access token; the other fields are read only so that they are required.
     */
    private final class TokenListener implements Response.Listener<String> {
        @Override
        public final void onResponse(String response) {
            try {
                JSONObject result = new JSONObject(response);
                // The four reads happen before anything is saved, so a response missing any of
                // them stores nothing and triggers no re-fetch.
                result.getString("token_type");
                result.getString("expires_in");
                String accessToken = result.getString("access_token");
                result.getString("refresh_token");
                // Must be saved before the re-attach below, because the repeated request reads the
                // token in getHeaders.
                AppPrefs.setAccessToken(getContext(), accessToken);
                // The tab's view is made again, which sends its request again with the new token.
                getParentFragmentManager().beginTransaction().detach(CurrentFragment.this).commitNow();
                // commitNow runs each transaction at once, so the detach is complete before the
                // attach. The attach rebuilds the view, and onCreateView clears the list and
                // requests again.
                getParentFragmentManager().beginTransaction().attach(CurrentFragment.this).commitNow();
            } catch (Exception e) {
                // A token response that fails to parse causes neither a re-fetch nor a sign-out;
                // the screen stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * A server error on the token request signs out at once, so a failing refresh cannot loop.
     */
    private final class TokenErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            // Other error kinds on the token request are ignored, and no further request is made.
            if (error instanceof ServerError) {
                signOut();
            }
        }
    }
}
