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
import app.model.TempOrderItem;
import app.service.ServiceAdapter;
import utils.AppPrefs;

import com.huranav.vpersian.R;

import java.util.ArrayList;

/**
 * Shows the offers of order_temp that are open to this driver ("Me") or to all drivers ("All").
 * TempOrdersResponseListener shows the list, the empty view, or the error view when the debit has
 * reached the limit. The listeners write back into these public fields.
 */
public final class NewServicesFragment extends Fragment {
    public ProgressDialog loadingDialog;
    public ArrayList<TempOrderItem> services = new ArrayList();
    public RelativeLayout emptyLayout;
    public RelativeLayout errorLayout;
    public ServiceAdapter servicesAdapter;
    public RecyclerView servicesList;
    /**
     * The retry counter of TempOrdersErrorListener: a value of 1 after the increment triggers the
     * single token request.
     */
    public int retryCount = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_services, container, false);
        this.servicesList = (RecyclerView) view.findViewById(R.id.rvNewService);
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.rlEmpty);
        this.errorLayout = (RelativeLayout) view.findViewById(R.id.rlError);
        ((TextView) view.findViewById(R.id.tvTitles)).setText("سرویس های جدید");
        // The list outlives the view, so offers from an earlier view creation are dropped here.
        this.services.clear();
        this.servicesAdapter = new ServiceAdapter(this.services, getContext());
        this.servicesList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.servicesList.setAdapter(this.servicesAdapter);
        this.loadingDialog = new ProgressDialog(getContext());
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getContext());
        // The stored base URL must end with "/" for this path to join correctly.
        String url = AppPrefs.getBaseUrl(getContext()) + "order_temp";
        TempOrdersRequest request = new TempOrdersRequest(this, url, new TempOrdersResponseListener(this), new TempOrdersErrorListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        return view;
    }
}
