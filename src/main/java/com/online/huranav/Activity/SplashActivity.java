/*
 * Runs the start screen. It copies OAuth settings from string resources into the "MyApp"
 * preferences and shows the version. It then requests any missing runtime permissions and, once
 * they are settled, prepares the location database and posts SplashStartupRunnable after two
 * seconds. checkPermissionsAndStart and onRequestPermissionsResult call each other, and the
 * askPermissions field carries the stop condition across those calls. fetchDriver and fetchConfig
 * form a chain of bearer-token GET requests: driver success stores car details and starts the
 * config request, and config success stores known settings, opens MainActivity and closes this
 * screen. Each failure either shows a DialogUtils message with the action from createRetryAction
 * or a three-button dialog whose listeners exit, open the dialer, or reset the token flag and
 * restart this activity.
 */
package com.online.huranav.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SplashFinishRunnable;
import app.listeners.SplashStartupRunnable;

import com.huranav.vpersian.R;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import locale.LocaleHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.AppPrefs;
import app.prefs.AppState;
import utils.GpsDatabaseHelper;
import utils.DialogUtils;
import utils.LocationDatabase;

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

@SuppressWarnings("unchecked")
public class SplashActivity extends AppCompatActivity {

    public TextView versionText, nameText;
    public ImageView logoView;
    /**
     * Filled from the package info in onCreate; if that lookup throws it stays null, and the
     * version label then reads "Version  null" through string concatenation.
     */
    public String versionName;

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult does not compare it,
     * so any permission result re-runs the check.
     */
    public int PERMISSION_CALLBACK_CONSTANT = 0x01;
    /** Cleared by a refusal that Android will not ask about again; startup then goes on without it. */
    public boolean askPermissions = true;
    public String[] permissionsRequired = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.ivLogo);
        versionText = findViewById(R.id.tvVersion);
        nameText = findViewById(R.id.tvName);
        // The base URL, client id and client secret come from string resources, and the grant type
        // is the fixed value "password". All four are rewritten to "MyApp" on every launch,
        // replacing earlier values. Each key uses its own editor, and apply() writes
        // asynchronously.
        String url_base = getResources().getString(R.string.oauth_baseurl);
        SharedPreferences.Editor editor_url_base = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
        editor_url_base.putString("BaseURL", url_base);
        editor_url_base.apply();
        String client_id = getResources().getString(R.string.oauth_clientid);
        SharedPreferences.Editor editor_client_id = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
        editor_client_id.putString("ClientID", client_id);
        editor_client_id.apply();
        String client_secret = getResources().getString(R.string.oauth_clientsecret);
        SharedPreferences.Editor editor_client_secret = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
        editor_client_secret.putString("ClientSecret", client_secret);
        editor_client_secret.apply();
        SharedPreferences.Editor editor_grant_type = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
        editor_grant_type.putString("GrantType", "password");
        editor_grant_type.apply();
        // Both values are reset on each start, so whatever a previous run left for the current
        // fragment and location mode is replaced here.
        AppPrefs.setCurrentFragment(SplashActivity.this,"DEF");
        AppPrefs.setLocationMode(SplashActivity.this,"Current");
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            @SuppressWarnings("unused") int verCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        versionText.setText("Version  " + versionName);
        nameText.setText(getResources().getString(R.string.app_name_fa));
        // The grow animation is attached to the logo and reset to its start. The permission check
        // follows at once, without waiting for the animation to end.
        Animation startAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.grow);
        logoView.setAnimation(startAnimation);
        startAnimation.reset();
        checkPermissionsAndStart();
    }

    /**
     * Startup continues when every listed permission is granted or refused for good. Below API 23 no
     * check is made, the missing list stays empty and startup goes straight on.
     */
    public final void checkPermissionsAndStart() {
        String[] permissions = permissionsRequired;
        List<String> missingPermissions = new ArrayList<>();
        boolean allow = true;
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String p : permissions) {
                // Example: if only coarse and fine location are denied, missingPermissions ends up
                // holding those two entries in listed order, and only they are requested below.
                int permissionState = checkSelfPermission(p);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    Log.e("hasPermissions", "no permission: , " + p);
                    missingPermissions.add(p);
                }
            }

        }

        // Only the permissions still missing are requested. The answer comes back through
        // onRequestPermissionsResult, which calls this method again, so a denial leads to another
        // prompt, until Android will not ask again.
        if (missingPermissions.size() > 0 && askPermissions) {
            permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
            // allow turns false only when a request is issued here, deferring startup to the
            // permission callback. Once askPermissions is false, the missing permissions are
            // ignored, allow stays true and startup proceeds without them.
            allow = false;
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, PERMISSION_CALLBACK_CONSTANT);
            }
        }

        if (allow) {
            // Becomes true only if every database step below finishes without throwing; any
            // exception in them leaves it false.
            boolean databaseInitialized = false;
            Location initialLocation = AppState.lastLocation;
            try {
                // Version keys 1 to 9 are each given a new empty list before registerMigrations
                // and getInstance run, so these entries are in place when the database is built.
                GpsDatabaseHelper.migrationScripts.put(1, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(2, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(3, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(4, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(5, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(6, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(7, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(8, new ArrayList<>());
                GpsDatabaseHelper.migrationScripts.put(9, new ArrayList<>());
                LocationDatabase.registerMigrations();
                // Called here so that any failure to build the instance is raised during startup
                // and caught below; the returned instance is not kept.
                LocationDatabase.getInstance(SplashActivity.this);
                databaseInitialized = true;

            } catch (Exception exceptionInit) {
                Log.e("InitDatabase", "Error: " + exceptionInit.getMessage());
            }
            if (!databaseInitialized) {
                // No action is passed and no timer is posted, so startup does not continue from
                // this method after a database failure.
                DialogUtils.showMessage(SplashActivity.this, "خطا در هنگام ایجاد پایگاه داده، برنامه را کاملا بسته و مجدد اجرا کنید...", null);
            } else {
                @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Location location = AppState.lastLocation;
                // Handler() binds to the calling thread's looper, the main thread here, because
                // onCreate and the permission callback both run there. SplashStartupRunnable runs
                // after 2000 ms, two seconds.
                new Handler().postDelayed(new SplashStartupRunnable(this), 2000L);
            }

        }
    }

    /**
     * Sends a bearer-token GET for the driver record; on success it stores car details and moves
     * on to fetchConfig. The URL is the stored base with "driver" appended and no separator added.
     * A base ending in "/v1/" gives ".../v1/driver", but a base without a trailing slash would
     * fuse the two.
     */
    public final void fetchDriver() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = AppPrefs.getBaseUrl(this);
        String URL = url + "driver";
        // Volley delivers both listeners on the main thread, so they can build dialogs and write
        // preferences directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @SuppressWarnings("unused")
            @Override
            public final void onResponse(String response) {
                Log.e("DriverRes", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Android's getString coerces non-string values, so both a JSON true and the
                    // string "true" pass. Any other value goes to the three-button dialog, and a
                    // missing key throws into the catch below.
                    String success = jObj.getString("success");
                    if (success.equals("true")) {
                        // The drivers value is read as text and parsed again, which accepts either
                        // a nested object or an object encoded as a string.
                        String drivers = jObj.getString("drivers");
                        JSONObject driverObj = new JSONObject(drivers);
                        // All six driver keys must be present. A missing key throws, the exception
                        // shows the retry dialog, and fetchConfig is not reached.
                        String name = driverObj.getString("name");
                        String national_number = driverObj.getString("national_number");
                        String car_type = driverObj.getString("car_type");
                        String car_pelak = driverObj.getString("car_pelak");
                        String car_color = driverObj.getString("car_color");
                        String pic = driverObj.getString("pic");
                        // Of the six parsed fields, only car_type, car_color and car_pelak are
                        // written to preferences, under CarType, CarColor and CarPelak.
                        SharedPreferences.Editor CarType = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                        CarType.putString("CarType", car_type);
                        CarType.apply();
                        SharedPreferences.Editor CarColor = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                        CarColor.putString("CarColor", car_color);
                        CarColor.apply();
                        SharedPreferences.Editor CarPelak = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                        CarPelak.putString("CarPelak", car_pelak);
                        CarPelak.apply();
                        // The config request starts only from this point, after the three values
                        // are stored, so it never runs when the driver step fails.
                        fetchConfig();
                    } else {
                        // A response whose success is not "true" gets a three-button dialog. Exit
                        // finishes this activity, the second button opens the dialer, and the
                        // neutral button resets the token flag and restarts this activity with its
                        // own intent.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        builder.setMessage("دریافت اطلاعات راننده با مشکل مواجه شد");
                        builder.setPositiveButton("خروج", new SplashExitClickListener(SplashActivity.this));
                        builder.setNegativeButton("تماس با پشتیبانی", new SplashDialClickListener(SplashActivity.this));
                        builder.setNeutralButton("لاگین مجدد", new SplashRestartClickListener(SplashActivity.this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(SplashActivity.this, "دریافت اطلاعات راننده با مشکل مواجه شد", createRetryAction(SplashActivity.this));
                }
            }
        }, new Response.ErrorListener() {
            @SuppressWarnings("unused")
            @Override
            public final void onErrorResponse(VolleyError error) {
                Log.e("Error1", error.toString());
                String message = null;
                // Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it
                // must be tested first to get the no-response text instead of "NetworkError".
                // Every branch attaches the same retry action; only the message differs.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    message = "پاسخی از سمت سرور دریافت نشد.";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error instanceof AuthFailureError) {
                    message = "AuthFailureError";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error instanceof ServerError) {
                    message = "دریاف اطلاعات راننده با مشکل مواجه شد.";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error instanceof NetworkError) {
                    message = "NetworkError";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error.getCause() instanceof MalformedURLException) {
                    message = "Bad Request";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else {
                    message = "An unknown error occurred";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                }

            }
        }) {
            @Override
            @NonNull
            public final Map<String, String> getHeaders() {
                HashMap<String, String> header = new HashMap<String, String>();
                String token = AppPrefs.getToken(SplashActivity.this);
                header.put("Authorization", "Bearer " + token);
                return header;
            }
        };
        final int MY_SOCKET_TIMEOUT_MS = 0;
        // DefaultRetryPolicy takes the initial timeout in milliseconds, then the retry count and
        // backoff multiplier; the last two are Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call creates its own RequestQueue; the request is dispatched once it is added.
        queue.add(stringRequest);
    }

    /**
     * Sends a bearer-token GET to the base URL plus "config" and copies recognised settings into
     * "MyApp". Every successful response ends by opening MainActivity and finishing this screen,
     * whatever the list holds.
     */
    public final void fetchConfig() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = AppPrefs.getBaseUrl(this);
        String URL = url + "config";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @SuppressWarnings("unused")
            @Override
            public final void onResponse(String response) {
                Log.e("Config", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("success");
                    if (success.equals("true")) {
                        String configs = jObj.getString("configs");
                        // Only the exact text "[]" skips parsing. An empty array written any other
                        // way still parses, loops zero times and reaches the same result.
                        if (!configs.equals("[]")) {
                            JSONArray configsArray = new JSONArray(configs);
                            String scope, name, value;
                            JSONObject config;
                            // Each entry must carry scope, name and value; otherwise getString
                            // throws, the catch shows the retry message and MainActivity is not
                            // opened. Names not listed below are skipped, and a repeated name
                            // overwrites the earlier value.
                            for (int i = 0; i < configsArray.length(); i++) {
                                config = configsArray.getJSONObject(i);
                                scope = config.getString("scope");
                                name = config.getString("name");
                                value = config.getString("value");
                                // Config names do not map one to one onto preference keys: app_tel
                                // is stored as AppTell, pre_tel as PreTell and currency as
                                // AppCurrency.
                                if (name.equals("app_address")) {
                                    SharedPreferences.Editor editor2 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor2.putString("AppAddress", value);
                                    editor2.apply();
                                } else if (name.equals("app_admin")) {
                                    SharedPreferences.Editor editor3 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor3.putString("AppAdmin", value);
                                    editor3.apply();
                                } else if (name.equals("app_code")) {
                                    SharedPreferences.Editor editor4 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor4.putString("AppCode", value);
                                    editor4.apply();
                                } else if (name.equals("app_logo")) {
                                    SharedPreferences.Editor editor5 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor5.putString("AppLogo", value);
                                    editor5.apply();
                                } else if (name.equals("app_name")) {
                                    SharedPreferences.Editor editor6 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor6.putString("AppName", value);
                                    editor6.apply();
                                } else if (name.equals("app_name_en")) {
                                    SharedPreferences.Editor editor7 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor7.putString("AppNameEn", value);
                                    editor7.apply();
                                } else if (name.equals("app_tel")) {
                                    SharedPreferences.Editor editor8 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor8.putString("AppTell", value);
                                    editor8.apply();
                                } else if (name.equals("currency")) {
                                    SharedPreferences.Editor editor9 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor9.putString("AppCurrency", value);
                                    editor9.apply();
                                } else if (name.equals("pre_tel")) {
                                    SharedPreferences.Editor editor10 = getSharedPreferences("MyApp", MODE_PRIVATE).edit();
                                    editor10.putString("PreTell", value);
                                    editor10.apply();
                                } else if (name.equals("max_debit")) {
                                    // Mode 0 is the value of MODE_PRIVATE, so this writes to the
                                    // same "MyApp" file as the other branches.
                                    SharedPreferences.Editor editor11 = getSharedPreferences("MyApp", 0).edit();
                                    editor11.putString("MaxDebit", value);
                                    editor11.apply();
                                }
                            }
                        }
                        // The splash screen finishes right after starting MainActivity, so back
                        // navigation from MainActivity does not return here.
                        Intent mainPage = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainPage);
                        finish();
                    } else {
                        // Offers the same three choices as fetchDriver's dialog, built from a
                        // separate set of listener classes whose clicks do the same things.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        builder.setMessage("دریافت کانفیگ با مشکل مواجه شد");
                        builder.setPositiveButton("خروج", new SplashFinishClickListener(SplashActivity.this));
                        builder.setNegativeButton("تماس با پشتیبانی", new SplashSupportDialClickListener(SplashActivity.this));
                        builder.setNeutralButton("لاگین مجدد", new SplashSupportRestartClickListener(SplashActivity.this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(SplashActivity.this, "دریافت کانفیگ با مشکل مواجه شد", createRetryAction(SplashActivity.this));
                }
            }
        }, new Response.ErrorListener() {
            @SuppressWarnings("unused")
            @Override
            public final void onErrorResponse(VolleyError error) {
                Log.e("Error2", error.toString());
                String message = null;
                // Classification mirrors fetchDriver, with only the texts changed; the timeout and
                // no-connection test again has to come before NetworkError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    message = "پاسخی از سمت سرور دریافت نشد..";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error instanceof AuthFailureError) {
                    message = "AuthFailureError";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error instanceof ServerError) {
                    message = "دریاف اطلاعات کاربری با مشکل مواجه شد..";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error instanceof NetworkError) {
                    message = "NetworkError";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else if (error.getCause() instanceof MalformedURLException) {
                    message = "Bad Request";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                } else {
                    message = "An unknown error occurred";
                    DialogUtils.showMessage(SplashActivity.this, message, createRetryAction(SplashActivity.this));
                }

            }
        }) {
            @Override
            @NonNull
            public final Map<String, String> getHeaders() {
                // As in fetchDriver, the bearer token is read at send time from AppPrefs.
                HashMap<String, String> header = new HashMap<String, String>();
                String token = AppPrefs.getToken(SplashActivity.this);
                header.put("Authorization", "Bearer " + token);
                return header;
            }
        };
        final int MY_SOCKET_TIMEOUT_MS = 0;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Throws NullPointerException at once for a null activity, rather than later when the runnable
     * would run. Each call returns a new SplashFinishRunnable bound to that activity.
     */
    public static Runnable createRetryAction(SplashActivity activity) {
        Objects.requireNonNull(activity);
        return new SplashFinishRunnable(activity);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Resource lookups of this activity, including the strings read in onCreate, go through
        // the context returned by LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example: for grantResults [GRANTED, DENIED], where Android will not explain the second
        // permission again, askPermissions becomes false and the re-check proceeds to startup. If
        // the rationale may still be shown, the flag stays true and the permission is requested
        // again. An empty result array, as after an interrupted request, changes nothing and leads
        // to a new request.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                askPermissions = false;
            }
        }
        // Re-run whatever the outcome: the check either starts up or issues the next request.
        checkPermissionsAndStart();
    }

    public static final int ZERO_VALUE = 0;
}
