/*
 * Checks whether location services are on and, if they are not, asks Play services to have them
 * turned on, then routes the user onward by a saved location mode. onCreate forwards at once when
 * the GPS or network provider is already enabled. Otherwise the Yes button builds and connects a
 * GoogleApiClient kept in a field, then runs a location settings check whose result goes to
 * GpsResultCallback. No, back, an enabled provider and a RESULT_OK result under request code 123
 * all route the same way: modes Current, Home and New open MainActivity, and any other mode opens
 * DirectionActivity and saves Current.
 */
package com.online.huranav.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.listeners.GpsConnectionCallbacks;
import app.listeners.GpsResultCallback;
import app.listeners.LocationErrorLogger;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.huranav.vpersian.R;
import com.manojbhadane.QButton;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import utils.AppPrefs;

import locale.LocaleHelper;

public class ManageGpsActivity extends AppCompatActivity implements View.OnClickListener
{
    public QButton btnYes;
    public QButton btnNo;
    /**
     * Set in onCreate from the system location service and read again on each Yes click, so
     * provider state is checked at click time, not only at start.
     */
    public LocationManager locationManager;
    /**
     * Null until the first Yes click made while both providers are off; after that one client is
     * reused by later clicks and disconnected in onDestroy.
     */
    public GoogleApiClient googleApiClient;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnYes:
                // The settings flow runs only when both the GPS and the network provider are off;
                // if either one is on, the user is routed onward as in the else branch.
                if(!this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                {
                    // Reuses the client from an earlier click, so repeated taps do not build and
                    // connect a second one.
                    if (this.googleApiClient == null) {
                        // Build a Google API client for the location API and connect it
                        // Connection callbacks and failure listeners are collected before the
                        // client is constructed, so they are in place when connect is called
                        // below.
                        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                                .addConnectionCallbacks(new GpsConnectionCallbacks(this))
                                .addOnConnectionFailedListener(new LocationErrorLogger()).build();
                        this.googleApiClient = client;
                        // connect() returns without waiting for the connection; the settings check
                        // below is issued on the same client straight after.
                        client.connect();
                    }
                    LocationRequest locationRequest = LocationRequest.create();
                    // High accuracy makes the settings check judge the device against a
                    // precise-location need rather than a coarse one.
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    // Intervals are in milliseconds: updates are wanted every 30 s and never
                    // faster than every 5 s.
                    locationRequest.setInterval(30000L);
                    locationRequest.setFastestInterval(5000L);
                    // Check the location settings and let the callback handle the outcome
                    GoogleApiClient client = this.googleApiClient;
                    // Wraps the single location request built above into the settings query that
                    // is sent to Play services.
                    LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build();
                    GpsResultCallback resultCallback = new GpsResultCallback(this);
                    // The check is asynchronous: this method returns at once and the screen stays
                    // up, and what happens next is left to GpsResultCallback, which holds this
                    // activity.
                    LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest).setResultCallback(resultCallback);
                }
                else
                {
                    // Routing by saved mode: Current, Home and New all lead to MainActivity.
                    // getLocationMode must not return null, since equals is called on its result.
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
                        // Any other mode, an empty string included, opens DirectionActivity, and
                        // Current is then saved as the mode.
                        startActivity(new Intent(this, DirectionActivity.class));
                        finish();
                        AppPrefs.setLocationMode(this,"Current");
                    }

                }

                break;
            // No skips the settings flow and routes by mode exactly as when a provider is already
            // on.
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
        // Either enabled provider is enough to skip this screen. finish() does not end onCreate,
        // so the listeners below are still attached to the finishing activity.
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

        // Both buttons share this activity as their listener; onClick tells them apart by view id.
        this.btnNo.setOnClickListener(this);
        this.btnYes.setOnClickListener(this);
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        // The context returned by LocaleHelper.applyLocale becomes this activity's base context,
        // so every later resource lookup goes through it.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public final void onDestroy()
    {
        // The client built for the settings check holds this screen; it goes with it.
        if (this.googleApiClient != null)
        {
            // Only a client built by a Yes click exists here; a screen closed without one skips
            // this step.
            this.googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 together with RESULT_OK routes onward. A cancelled result or any
        // other code leaves the screen up for another choice.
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
        // Back never simply returns to the previous screen: every branch starts the next activity
        // by mode before finishing.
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
