package com.online.huranav.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.listeners.GpsConnectionCallbacks;
import app.listeners.GpsResultCallback;
import app.listeners.LocationErrorLogger;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;
import com.huranav.vpersian.R;
import com.manojbhadane.QButton;

import f2.g0_2;
import f2.z1_2;

import g2.o_2;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import locale.LocaleHelper;

import q2.x_2;

/**
 * Asks the user to turn location services on, then routes on by the stored location mode.
 * "Current", "Home" and "New" lead to MainActivity. Any other stored mode leads to
 * DirectionActivity and is reset to "Current".
 */
public class ManageGpsActivity extends e.f_2 implements View.OnClickListener
{
    public QButton btnYes;
    public QButton btnNo;
    public LocationManager locationManager;
    public g0_2 googleApiClient;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnYes:
                // The prompt path runs only when both the GPS and network providers are off.
                // Either one being on counts as enabled.
                if(!this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                {
                    // The client is built once and kept in googleApiClient, so later taps reuse it
                    // instead of building and connecting another.
                    if (this.googleApiClient == null) {
                        // Build a Google API client for the location API and connect it
                        Set scopes = new HashSet<>();
                        Set requiredScopes = new HashSet<>();
                        o.a_2 optionalApiMap = new o.a_2<>();
                        o.a_2 apiMap = new o.a_2<>();
                        Object availabilityLock = d2.d.b;
                        d2.d apiAvailability = d2.d.c;
                        t2.b_2 signInClientBuilder = t2.c_2.a;
                        ArrayList<e2.d.a_2> connectionCallbacks = new ArrayList<>();
                        ArrayList<e2.d.b_2> failedListeners = new ArrayList<>();
                        Looper mainLooper = getMainLooper();
                        String packageName = getPackageName();
                        String className = getClass().getName();
                        e2.a_2 locationApi = s2.c_2.a;
                        o_2.g(locationApi, "Api must not be null");
                        apiMap.put(locationApi, null);
                        o_2.g(locationApi.a, "Base client builder must not be null");
                        List impliedScopes = Collections.emptyList();
                        requiredScopes.addAll(impliedScopes);
                        scopes.addAll(impliedScopes);
                        // Connection callbacks and failure listeners are collected before the
                        // client is constructed, so they are in place when connect is called
                        // below.
                        connectionCallbacks.add(new GpsConnectionCallbacks(this));
                        failedListeners.add(new LocationErrorLogger());
                        // apiMap holds the location API added above, so this check passes here. It
                        // guards against the map being emptied.
                        o_2.b(!apiMap.isEmpty(), "must call addApi() to add at least one API");
                        t2.a_2 defaultSignInOptions = t2.a_2.b;
                        e2.a_2<t2.a_2> signInApi = t2.c_2.c;
                        // Falls back to the default sign-in options unless the sign-in API itself
                        // was added to apiMap.
                        t2.a_2 signInOptions = apiMap.containsKey(signInApi) ? (t2.a_2) apiMap.getOrDefault(signInApi, null) : defaultSignInOptions;
                        g2.e_2 clientSettings = new g2.e_2(null, scopes, optionalApiMap, packageName, className, signInOptions);
                        Map optionalApiSettings = clientSettings.d;
                        o.a_2 apiOptional = new o.a_2<>();
                        o.a_2 clients = new o.a_2<>();
                        ArrayList<z1_2> callbackWrappers = new ArrayList<>();
                        Iterator iterator = apiMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            e2.a_2 api = (e2.a_2) iterator.next();
                            Object apiOptions = apiMap.getOrDefault(api, null);
                            boolean isOptional = optionalApiSettings.get(api) != null;
                            apiOptional.put(api, isOptional);
                            z1_2 callbackWrapper = new z1_2(api, isOptional);
                            callbackWrappers.add(callbackWrapper);
                            e2.a_2.a_3 clientBuilder = api.a;
                            Objects.requireNonNull(clientBuilder, "null reference");
                            // The same callbackWrapper is passed in both callback positions, so
                            // one wrapper sees both outcomes for its API.
                            e2.a_2.f_2 apiClient = clientBuilder.a(this, mainLooper, clientSettings, apiOptions, callbackWrapper, callbackWrapper);
                            // Clients are keyed by api.b, so an API added twice would keep only
                            // the last client.
                            clients.put(api.b, apiClient);
                            apiClient.h();
                        }
                        int signInMode = g0_2.i(clients.values(), true);
                        g0_2 client = new g0_2(this, new ReentrantLock(), mainLooper, clientSettings, apiAvailability, signInClientBuilder,
                                apiOptional, connectionCallbacks, failedListeners, clients, -1, signInMode, callbackWrappers);
                        // allClients is a shared static set, so it is only modified under its own
                        // lock.
                        Set<e2.d> allClients = e2.d.f;
                        synchronized (allClients) {
                            allClients.add(client);
                        }
                        // Stored before connecting, so a second tap while the connection is
                        // pending reuses this client.
                        this.googleApiClient = client;
                        client.d();
                    }
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.n = true;
                    locationRequest.g(100);
                    LocationRequest.h(30000L);
                    locationRequest.g = 30000L;
                    // Without an explicit fastest interval, it defaults to a sixth of the
                    // interval: 30000 / 6 = 5000 ms. It is then set explicitly to the same 5000 ms
                    // below.
                    if (!locationRequest.i) {
                        locationRequest.h = (long) (30000L / 6.0);
                    }
                    LocationRequest.h(5000L);
                    locationRequest.i = true;
                    locationRequest.h = 5000L;
                    ArrayList locationRequests = new ArrayList();
                    locationRequests.add(locationRequest);
                    // Check the location settings and let the callback handle the outcome
                    a6.e_2 settingsApi = s2.c_2.b;
                    g0_2 client = this.googleApiClient;
                    s2.d settingsRequest = new s2.d(locationRequests, true, false, null);
                    Objects.requireNonNull(settingsApi);
                    BasePendingResult result = client.h(new x_2(client, settingsRequest));
                    GpsResultCallback resultCallback = new GpsResultCallback(this);
                    // Attaching the callback happens under result.a, so it cannot race with the
                    // result being set or canceled.
                    synchronized (result.a) {
                        // A result accepts only one callback. A second attach on the same result
                        // fails this check.
                        o_2.i(!result.j, "Result has already been consumed.");
                        boolean canceled;
                        synchronized (result.a) {
                            canceled = result.k;
                        }
                        // A canceled result gets no callback at all. Otherwise the callback is
                        // either handed over at once through result.b or stored in result.f,
                        // depending on result.d().
                        if (!canceled) {
                            if (result.d()) {
                                result.b.a(resultCallback, result.j());
                            } else {
                                result.f = resultCallback;
                            }
                        }
                    }
                }
                else
                {
                    // All three known modes lead to MainActivity.
                    if(AppPrefs.getLocationMode(this).equals("Current"))
                    {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else if(AppPrefs.getLocationMode(this).equals("Home"))
                    {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else if(AppPrefs.getLocationMode(this).equals("New"))
                    {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else
                    {
                        startActivity(new Intent(this, DirectionActivity.class));
                        finish();
                        // finish() does not stop this method, so the mode is still written after
                        // the activity is told to close.
                        AppPrefs.setLocationMode(this,"Current");
                    }

                }

                break;
            // Declining behaves the same as back: route by the stored mode without enabling
            // location.
            case R.id.btnNo:
                if(AppPrefs.getLocationMode(this).equals("Current"))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else if(AppPrefs.getLocationMode(this).equals("Home"))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else if(AppPrefs.getLocationMode(this).equals("New"))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(this, DirectionActivity.class));
                    finish();
                    AppPrefs.setLocationMode(this,"Current");
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_gps);
        TextView topView = findViewById(R.id.tvHandler);
        this.btnYes = findViewById(R.id.btnYes);
        this.btnNo = findViewById(R.id.btnNo);

        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The screen is skipped when either provider is already on. Listeners below are still
        // attached even after finish().
        if(this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            if(AppPrefs.getLocationMode(this).equals("Current"))
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else if(AppPrefs.getLocationMode(this).equals("Home"))
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else if(AppPrefs.getLocationMode(this).equals("New"))
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else
            {
                startActivity(new Intent(this, DirectionActivity.class));
                finish();
                AppPrefs.setLocationMode(this,"Current");
            }

        }

        this.btnNo.setOnClickListener(this);
        this.btnYes.setOnClickListener(this);
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 with RESULT_OK advances. Any other outcome leaves the user on this
        // screen.
        if(requestCode == 123 && resultCode == Activity.RESULT_OK)
        {
            if(AppPrefs.getLocationMode(this).equals("Current"))
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else if(AppPrefs.getLocationMode(this).equals("Home"))
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else if(AppPrefs.getLocationMode(this).equals("New"))
            {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            else
            {
                startActivity(new Intent(this, DirectionActivity.class));
                finish();
                AppPrefs.setLocationMode(this,"Current");
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        if(AppPrefs.getLocationMode(this).equals("Current"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if(AppPrefs.getLocationMode(this).equals("Home"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if(AppPrefs.getLocationMode(this).equals("New"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else
        {
            startActivity(new Intent(this, DirectionActivity.class));
            finish();
            AppPrefs.setLocationMode(this, "Current");
        }
    }
}
