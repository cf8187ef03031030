/*
 * Shows the driver's finished services. Each time its view is created, it resets the list, binds a
 * new adapter, shows a loading dialog and sends a GET for done, uncancelled orders.
 * OrdersResponseListener fills the list and the adapter. OrdersErrorListener may refresh the
 * token, and AccessTokenResponseListener then detaches and reattaches this fragment so that
 * onCreateView runs again. The fields are public because those listeners read and write them
 * directly.
 */
package app.driver;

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
import com.android.volley.toolbox.Volley;

import app.dialog.ProgressDialog;
import app.model.OrderItem;
import utils.AppPrefs;
import app.service.FinishedServiceAdapter;

import com.huranav.vpersian.R;

import java.util.ArrayList;

public final class FinishedOrdersFragment extends Fragment {
    public ProgressDialog loadingDialog;
    /**
     * The adapter is given this same list, and the listeners add to it and then notify the
     * adapter.
     */
    public ArrayList<OrderItem> orders = new ArrayList();
    public RelativeLayout emptyLayout;
    public FinishedServiceAdapter ordersAdapter;
    public RecyclerView ordersRecycler;
    /**
     * Counts server errors for OrdersErrorListener. A value of 1 after the increment triggers the
     * single token request.
     */
    public int retryCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finished_services, container, false);
        this.ordersRecycler = (RecyclerView) view.findViewById(R.id.rvFinishedService);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.rlEmpty);
        ((TextView) view.findViewById(R.id.tvTitles)).setText("\u0633\u0631\u0648\u06cc\u0633 \u0647\u0627\u06cc \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647");
        // The fragment instance and this list outlive a detach and attach, so clearing here keeps
        // a reload from doubling the rows; retryCount is not reset, so it keeps counting across
        // the reload.
        this.orders.clear();
        this.ordersAdapter = new FinishedServiceAdapter(this.orders, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.ordersRecycler.setLayoutManager(linearLayoutManager);
        this.ordersRecycler.setAdapter(this.ordersAdapter);
        this.loadingDialog = new ProgressDialog(getContext());
        this.loadingDialog.setCanceledOnTouchOutside(false);
        // A transparent background, so only the dialog's content is visible.
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both the response listener and the error listener dismiss it, so it closes whichever way
        // the request ends.
        this.loadingDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getContext());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppPrefs.getBaseUrl(getContext()));
        stringBuilder.append("order?done=1&canceled=0");
        OrdersRequest ordersRequest = new OrdersRequest(this, stringBuilder.toString(), new OrdersResponseListener(this), new OrdersErrorListener(this));
        // A 0 ms timeout with Volley's default retry count and backoff multiplier.
        ordersRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(ordersRequest);
        return view;
    }
}
