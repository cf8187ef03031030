/*
 * Signs a driver in, then loads their profile, vehicle and app settings before opening the main
 * screen. A tap on the login button posts the mobile number and password to the oauth/token
 * endpoint through LoginRequest, and both of its listeners receive this activity. loadUser,
 * loadDriver and loadConfig form a chain in which each success handler calls the next one. Every
 * request in the chain sends the stored bearer token and copies response fields into the "MyApp"
 * shared preferences. The progress dialog created on the tap is shared across the chain and is
 * dismissed at the end or at the first failure, so these methods expect onClick to have run first.
 */
package com.online.huranav.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.ProgressDialog;

import locale.LocaleHelper;

import app.listeners.LoginErrorListener;
import app.listeners.LoginRequest;
import app.listeners.LoginResponseListener;

import com.huranav.vpersian.R;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import utils.AppPrefs;
import app.prefs.AppState;
import utils.DialogUtils;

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

/**
 * The activity registers itself as the click listener, so one onClick method serves the login
 * button.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    public TextView loginButton,nameView;
    public EditText mobileInput,passwordInput;
    /**
     * A new dialog is created on each valid login tap. The load methods dismiss it without a null
     * check, so they rely on this field already being set.
     */
    public ProgressDialog progressDialog;
    /**
     * These hold the text read on the most recent login tap.
     */
    public String mobile,password;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The wrapping happens before super, so every later resource lookup in this activity goes
        // through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ImageView logoView = findViewById(R.id.ivLogo);
        loginButton = findViewById(R.id.tvLogin);
        nameView = findViewById(R.id.tvName);
        mobileInput = findViewById(R.id.txtMobile);
        passwordInput = findViewById(R.id.txtPass);

        // The title comes from app_name_fa and is resolved through the context wrapped in
        // attachBaseContext.
        nameView.setText(getResources().getString(R.string.app_name_fa));
        loginButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The view is matched by id, so other views that might be routed here are ignored.
        if (view.getId() == R.id.tvLogin) {
            mobile = mobileInput.getText().toString();
            password = passwordInput.getText().toString();

            // Only zero-length input is rejected. A field holding just spaces counts as filled and
            // is sent as it is.
            if (!mobile.isEmpty() && !password.isEmpty()){
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.show();
                // Tapping outside cannot close the dialog, so only the code paths that call
                // dismiss take it down while the requests run.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Each tap builds a new request queue. The load methods also build their own.
                RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
                String url = AppPrefs.getBaseUrl(LoginActivity.this)+"oauth/token";
                // The response and error listeners receive this activity, so the outcome of the
                // token request is handled through them and not in this class.
                Request loginRequest = new LoginRequest(
                        LoginActivity.this,
                        url,
                        new LoginResponseListener(LoginActivity.this),
                        new LoginErrorListener(LoginActivity.this),
                        mobile,
                        password
                );
                // The initial timeout is 0 ms, with Volley's default retry count and backoff
                // multiplier. All four requests in this activity use this same policy.
                loginRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(loginRequest);
            } else {
                // The toast asks the user to fill in every field. No request is sent and no
                // progress dialog appears.
                Toast.makeText(LoginActivity.this, "لطفا تمام فیلد ها را مقدار دهی کنید", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This is the second step of the chain. It fetches the driver record, stores the car type,
     * plate and colour, and then calls loadConfig while the progress dialog stays up.
     */
    public final void loadDriver() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = AppPrefs.getBaseUrl(this)+"driver";
        Request stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object res) {
                String response = (String)res;
                // The raw body is logged at error level under the tag "DriverRes" on every
                // response.
                Log.e("DriverRes",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a boolean true into "true", so either a JSON boolean or a
                    // string passes. If the key is missing, a JSONException goes to the catch
                    // block.
                    if (jsonObject.getString("success").equals("true")){
                        // The "drivers" value is read as text and parsed again. A nested object
                        // round-trips this way, but an array or a plain string makes the
                        // JSONObject constructor throw.
                        String infos = jsonObject.getString("drivers");
                        JSONObject info = new JSONObject(infos);
                        // These values are discarded, but getString still throws if "name",
                        // "national_number" or "pic" is missing. Such a response ends in the catch
                        // block.
                        info.getString("name");
                        info.getString("national_number");
                        String carType = info.getString("car_type");
                        String carPelak = info.getString("car_pelak");
                        String carColor = info.getString("car_color");
                        info.getString("pic");


                        // All three values go to the "MyApp" file through separate editors. apply
                        // updates the in-memory map at once and writes to disk later, so
                        // loadConfig and later screens can already read them.
                        SharedPreferences.Editor carTypeEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                        carTypeEditor.putString("CarType", carType);
                        carTypeEditor.apply();

                        SharedPreferences.Editor CarColorEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                        CarColorEditor.putString("CarColor", carColor);
                        CarColorEditor.apply();

                        SharedPreferences.Editor CarPelakEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                        CarPelakEditor.putString("CarPelak", carPelak);
                        CarPelakEditor.apply();

                        // The dialog is not dismissed here because loadConfig dismisses it when
                        // its response arrives.
                        loadConfig();
                    }else {
                        // A rejected driver lookup shows a dialog offering exit, support or a
                        // new login, instead of the single message used for transport errors.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage("دریافت اطلاعات راننده با مشکل مواجه شد");
                        builder.setPositiveButton("خروج", new LoginExitClickListener(LoginActivity.this));
                        builder.setNegativeButton("تماس با پشتیبانی", new SupportClickListener(LoginActivity.this));
                        builder.setNeutralButton("لاگین مجدد", new ReloginClickListener(LoginActivity.this));
                        builder.create().show();
                    }
                } catch (Exception e) {
                    // A parse failure or a missing key closes the dialog and shows a single
                    // message, without the three-button dialog.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    DialogUtils.showMessage(LoginActivity.this, "دریافت اطلاعات راننده با مشکل مواجه شد", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                progressDialog.dismiss();
                String errorMessage;
                Log.e("Error1", response.toString());
                // The order matters because NoConnectionError is a subclass of Volley's
                // NetworkError. If the NetworkError test came first, lost connections would show
                // "NetworkError" instead of the no-response text.
                if (response instanceof TimeoutError || response instanceof NoConnectionError) {
                    errorMessage = "پاسخی از سمت سرور دریافت نشد.";
                } else if (response instanceof AuthFailureError) {
                    errorMessage = "AuthFailureError";
                } else if (response instanceof ServerError) {
                    errorMessage = "دریاف اطلاعات راننده با مشکل مواجه شد.";
                } else if (response instanceof NetworkError) {
                    errorMessage = "NetworkError";
                } else if (response.getCause() instanceof MalformedURLException) {
                    errorMessage = "Bad Request";
                } else {
                    errorMessage = "An unknown error occurred";
                }
                DialogUtils.showMessage(LoginActivity.this, errorMessage, null);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Volley calls getHeaders when the request is performed, so the token is read at
                // send time rather than when the request object is built.
                headers.put("Authorization", "Bearer " + AppPrefs.getToken(LoginActivity.this));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * This is the first step of the chain. It requests the fixed path user/1, checks the version,
     * stores the driver code, name and picture, and then calls loadDriver.
     */
    public final void loadUser() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = AppPrefs.getBaseUrl(this)+"user/1";
        Request stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object res) {
                String response = (String)res;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")){
                        String version = jsonObject.getString("version");
                        Location location = AppState.lastLocation;
                        // An empty version becomes 1.0. For example, "0.9" parses to 0.9, which is
                        // below 1.0, so the update prompt ends the chain, while "2" gives 2.0 and
                        // the chain continues. Non-numeric text throws NumberFormatException and
                        // reaches the catch block.
                        float currentVersion = version.length() > 0 ? Float.parseFloat(version) : 1.0f;

                        if (currentVersion < 1.0f) {
                            // The message asks the user to update the app. The dialog is dismissed
                            // and no further request is made.
                            DialogUtils.showMessage(LoginActivity.this, "نرم\u200cافزار را به\u200cروزرسانی کنید", null);
                            progressDialog.dismiss();
                        } else {
                            String userInfo = jsonObject.getString("user");
                            JSONObject info = new JSONObject(userInfo);
                            String driverId = info.getString("username");
                            // For example, "drv-1024" splits into "drv" and "1024", and "1024" is
                            // stored. "a-b-c" yields "b". A username with no hyphen gives a
                            // one-element array, so part[1] throws and the catch block shows the
                            // user-info error.
                            String[] part = driverId.split("-");
                            String driverCode = part[1];

                            SharedPreferences.Editor codeEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                            codeEditor.putString("DriverCode", driverCode);
                            codeEditor.apply();

                            // Only first_name is read, and it is stored under FullName.
                            String fullName = info.getString("first_name");
                            SharedPreferences.Editor editor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                            editor.putString("FullName", fullName);
                            editor.apply();

                            String userImage = info.getString("picture");
                            SharedPreferences.Editor editorImg = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                            editorImg.putString("UserImage", userImage);
                            editorImg.apply();

                            // The progress dialog is still showing here. It is closed later in the
                            // chain.
                            loadDriver();
                        }
                    }else {
                        // A false success flag shows the user-info failure message and ends the
                        // chain.
                        DialogUtils.showMessage(LoginActivity.this, "دریافت اطلاعات کاربر با مشکل مواجه شد", null);
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(LoginActivity.this, "دریافت اطلاعات کاربر با مشکل مواجه شد", null);
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                progressDialog.dismiss();
                String errorMessage;
                if (response instanceof TimeoutError || response instanceof NoConnectionError) {
                    // The trailing dots in the no-response text differ between methods: one in
                    // loadDriver, two here and three in loadConfig. They are the only thing that
                    // tells the three stages' timeout messages apart.
                    errorMessage = "پاسخی از سمت سرور دریافت نشد..";
                } else if (response instanceof AuthFailureError) {
                    errorMessage = "AuthFailureError";
                } else if (response instanceof ServerError) {
                    // A ServerError here gets a message about failing to fetch user information.
                    errorMessage = "دریاف اطلاعات کاربری با مشکل مواجه شد";
                } else if (response instanceof NetworkError) {
                    errorMessage = "NetworkError";
                } else if (response.getCause() instanceof MalformedURLException) {
                    errorMessage = "Bad Request";
                } else {
                    errorMessage = "An unknown error occurred";
                }
                DialogUtils.showMessage(LoginActivity.this, errorMessage, null);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppPrefs.getToken(LoginActivity.this));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * This is the final step of the chain. It stores known settings from the config list, marks
     * the token state and opens MainActivity.
     */
    public final void loadConfig() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = AppPrefs.getBaseUrl(this)+"config";
        Request stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object res) {
                String response = (String)res;
                // The dialog is dismissed as soon as any HTTP response arrives and before parsing,
                // so the success, failure and catch branches below do not need to dismiss it.
                progressDialog.dismiss();
                Log.e("Config",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")){
                        String configsString = jsonObject.getString("configs");

                        // An empty array written exactly as "[]" skips parsing. Any other
                        // non-array value makes the JSONArray constructor throw, which ends in the
                        // catch block.
                        if(!configsString.equals("[]")){
                            JSONArray configsArray = new JSONArray(configsString);

                            for (int i = 0; i < configsArray.length(); i++) {
                                JSONObject configObject = configsArray.getJSONObject(i);
                                // The value is discarded, but an entry without "scope" throws and
                                // aborts the whole loop.
                                configObject.getString("scope");
                                String name = configObject.getString("name");
                                String value = configObject.getString("value");

                                // Each known name maps to its own preference key, for example
                                // currency to AppCurrency, app_tel to AppTell and pre_tel to
                                // PreTell. Names not listed here are ignored. If a name repeats,
                                // the later entry wins because the entries are applied in array
                                // order.
                                if (name.equals("app_address")) {
                                    SharedPreferences.Editor AppAddressEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppAddressEditor.putString("AppAddress", value);
                                    AppAddressEditor.apply();
                                } else if (name.equals("app_admin")) {
                                    SharedPreferences.Editor AppAdminEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppAdminEditor.putString("AppAdmin", value);
                                    AppAdminEditor.apply();
                                } else if (name.equals("app_code")) {
                                    SharedPreferences.Editor AppCodeEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppCodeEditor.putString("AppCode", value);
                                    AppCodeEditor.apply();
                                } else if (name.equals("app_logo")) {
                                    SharedPreferences.Editor AppLogoEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppLogoEditor.putString("AppLogo", value);
                                    AppLogoEditor.apply();
                                } else if (name.equals("app_name")) {
                                    SharedPreferences.Editor AppNameEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppNameEditor.putString("AppName", value);
                                    AppNameEditor.apply();
                                } else if (name.equals("app_name_en")) {
                                    SharedPreferences.Editor AppNameEnEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppNameEnEditor.putString("AppNameEn", value);
                                    AppNameEnEditor.apply();
                                } else if (name.equals("app_tel")) {
                                    SharedPreferences.Editor AppTellEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    AppTellEditor.putString("AppTell", value);
                                    AppTellEditor.apply();
                                } else if (name.equals("currency")) {
                                    SharedPreferences.Editor CurrencyEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    CurrencyEditor.putString("AppCurrency", value);
                                    CurrencyEditor.apply();
                                } else if (name.equals("pre_tel")) {
                                    SharedPreferences.Editor PreEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    PreEditor.putString("PreTell", value);
                                    PreEditor.apply();
                                } else if (name.equals("max_debit")){
                                    SharedPreferences.Editor maxEditor = getSharedPreferences("MyApp", android.content.Context.MODE_PRIVATE).edit();
                                    maxEditor.putString("MaxDebit", value);
                                    maxEditor.apply();
                                }

                            }
                        }
                        // IsToken is set to "Second" only when success is true, and this happens
                        // even if the configs list is empty.
                        AppPrefs.setIsToken(LoginActivity.this,"Second");
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish removes the login screen from the back stack, so pressing Back in
                        // MainActivity does not return here.
                        finish();
                    }else {
                        // The user stays on the login screen. The progress dialog was already
                        // dismissed when the response arrived.
                        DialogUtils.showMessage(LoginActivity.this, "دریافت کانفیگ با مشکل مواجه شد", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(LoginActivity.this, "دریافت کانفیگ با مشکل مواجه شد", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                // The dialog is dismissed before the message is shown. A ServerError in this
                // method reuses the user-information text rather than a config-specific one.
                progressDialog.dismiss();
                String errorMessage;

                if (response instanceof TimeoutError || response instanceof NoConnectionError) {
                    errorMessage = "پاسخی از سمت سرور دریافت نشد...";
                } else if (response instanceof AuthFailureError) {
                    errorMessage = "AuthFailureError";
                } else if (response instanceof ServerError) {
                    errorMessage = "دریاف اطلاعات کاربری با مشکل مواجه شد";
                } else if (response instanceof NetworkError) {
                    errorMessage = "NetworkError";
                } else if (response.getCause() instanceof MalformedURLException) {
                    errorMessage = "Bad Request";
                } else {
                    errorMessage = "An unknown error occurred";
                }
                DialogUtils.showMessage(LoginActivity.this, errorMessage, null);

            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppPrefs.getToken(LoginActivity.this));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
