/*
 * Collects the closing details of an order and sends them to the server as a form POST to
 * "order/1". The constructor takes the list position, app id and prefill values. onCreate shows
 * those values in editable fields. On confirm, the radio buttons and cancel checkbox become
 * has_return and canceled flags, and finishOrder sends everything with a bearer token from
 * AppPrefs. On success the order is removed from CurrentFragment's static list at the given
 * position and the dialog closes. Otherwise a retry message is shown and the dialog stays open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.huranav.vpersian.R;
import com.manojbhadane.QButton;

import app.driver.CurrentFragment;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import utils.AppPrefs;

public final class FinishServiceDialog extends Dialog {

    /**
     * These fields hold the constructor arguments until onCreate and the click handlers use them.
     * position is a string that is later parsed as a list index.
     */
    public Context context;
    public String position, appId, price, extra, stopTime;
    public QButton yesButton, noButton;
    public EditText priceInput, extraInput, stopInput, commentInput;
    public RadioButton yesRadio, noRadio;
    public CheckBox cancelCheck;
    /**
     * This progress dialog is created anew for each finishOrder call and dismissed in both the
     * success and the error listener.
     */
    public ProgressDialog progressDialog;

    public FinishServiceDialog(Context context, String position, String appId, String price, String extra, String stopTime) {
        super(context);
        this.context = context;
        this.position = position;
        this.appId = appId;
        this.price = price;
        this.extra = extra;
        this.stopTime = stopTime;
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finish_service);

        priceInput = findViewById(R.id.txtPrice);
        extraInput = findViewById(R.id.txtExtra);
        stopInput = findViewById(R.id.txtStop);
        commentInput = findViewById(R.id.txtComment);
        noRadio = findViewById(R.id.rbNo);
        yesRadio = findViewById(R.id.rbYes);
        cancelCheck = findViewById(R.id.cbCancel);
        yesButton = findViewById(R.id.btnYES);
        noButton = findViewById(R.id.btnNO);

        // The constructor values only prefill the fields. What gets sent is whatever the fields
        // hold when yes is clicked.
        priceInput.setText(price);
        extraInput.setText(extra);
        stopInput.setText(stopTime);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the fields of the same names, so the user's edits are sent,
                // not the constructor values.
                String price = priceInput.getText().toString().trim();
                String extra = extraInput.getText().toString().trim();
                String stop_time = stopInput.getText().toString().trim();
                String comment = commentInput.getText().toString().trim();
                String has_return;
                String canceled;

                // noRadio is checked first, so has_return is "0" for no and "1" for yes, and
                // canceled is "1" only when the checkbox is ticked. For example, yes plus ticked
                // gives has_return "1", canceled "1". With neither radio checked an "N/A" toast
                // appears and nothing is sent.
                if (noRadio.isChecked()) {
                    if (cancelCheck.isChecked()) {
                        has_return = "0";
                        canceled = "1";
                        finishOrder(position, appId, price, extra, stop_time, comment, has_return, canceled);
                    } else {
                        has_return = "0";
                        canceled = "0";
                        finishOrder(position, appId, price, extra, stop_time, comment, has_return, canceled);
                    }
                } else if (yesRadio.isChecked()) {
                    if (cancelCheck.isChecked()) {
                        has_return = "1";
                        canceled = "1";
                        finishOrder(position, appId, price, extra, stop_time, comment, has_return, canceled);
                    } else {
                        has_return = "1";
                        canceled = "0";
                        finishOrder(position, appId, price, extra, stop_time, comment, has_return, canceled);
                    }
                } else
                    Toast.makeText(context, "N/A", Toast.LENGTH_SHORT).show();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinishServiceDialog.this.dismiss();
            }
        });


    }


    /**
     * Sends the order's closing data to the server. pool and pool_ex carry the price and extra
     * field values.
     */
    public final void finishOrder(String position, String app_id, String pool, String pool_ex, String stop_time, String comment, String has_return, String canceled) {
        // The progress dialog cannot be dismissed with the back key or an outside touch, so it
        // stays up until one of the two listeners closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A new Volley queue is made on every call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = AppPrefs.getBaseUrl(context) + "order/1";

        Request request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.e("Finish", (String) response);

                        // The progress dialog is closed before parsing, so it goes away even when
                        // the body is not valid JSON.
                        progressDialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject((String) response);
                            String done = jObject.getString("success");
                            // Success is the string "true" in "success". A missing key throws and
                            // shows the retry message, and the dialog stays open.
                            if (done.equals("true")) {
                                // Integer.parseInt turns position into a list index. A non-numeric
                                // position or an index out of range throws, is caught below, and
                                // shows the retry message after the server has already accepted
                                // the request. The adapter is notified only after the removal so
                                // it redraws from the shortened list.
                                CurrentFragment.orders.remove(Integer.parseInt(position));
                                CurrentFragment.ordersAdapter.notifyDataSetChanged();
                                Toast.makeText(context, "این سفر به اتمام رسید", Toast.LENGTH_LONG).show();
                                FinishServiceDialog.this.dismiss();
                            } else {
                                Toast.makeText(context, "مشکلی به وجود آمد دوباره تلاش کنید", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "مشکلی به وجود آمد دوباره تلاش کنید", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The progress dialog is dismissed for every error type before the error
                        // is sorted.
                        Log.e("Error", error.toString());
                        progressDialog.dismiss();
                        // every error but a malformed URL is reported to the user
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof AuthFailureError) {
                            Toast.makeText(context, "مشکلی به وجود آمد دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(context, "مشکلی به وجود آمد دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(context, "مشکلی به وجود آمد دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                        } else if (error.getCause() instanceof MalformedURLException) {
                        }
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public final Map<String, String> getHeaders() {
                // The access token is read when Volley asks for headers, not when the dialog is
                // built.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + AppPrefs.getAccessToken(context));
                return headers;
            }

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", app_id);
                // done is always "1" here; this request only ever marks an order as finished.
                params.put("done", "1");
                params.put("pool", pool);
                params.put("pool_ex", pool_ex);
                params.put("stop_time", stop_time);
                params.put("comment", comment);
                params.put("has_return", has_return);
                params.put("canceled", canceled);
                // The method stays POST, and "_method" with the value "put" travels as an ordinary
                // form field next to the other params.
                params.put("_method", "put");
                return params;
            }
        };


        // The policy sets an initial timeout of zero milliseconds with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);


    }


}
