/*
 * Shows the stored service route on a map, with its duration, distance and number of destinations,
 * and opens a routing dialog from the user's position. onCreate reads the "PointsJSon" array from
 * the MyApp preferences into waypoints, formats the stored duration and distance, and starts the
 * map. onMapReady adds the last known location to the static routePoints and fits the camera to
 * them. The direction button checks location permission and the location providers first, and
 * sends the user to ManagePermissionActivity when either is missing. Each lifecycle callback is
 * forwarded to mapView.
 */
package com.online.huranav.Activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.RouteDialog;
import app.listeners.DirectionMapCallback;
import app.listeners.MapActivityBase;
import locale.LocaleHelper;
import com.mapbox.android.core.location.LocationEngine;
import app.model.Coordinate;
import app.map.RouteService;
import utils.AppPrefs;
import app.prefs.AppState;
import utils.PointsLoader;

import com.huranav.vpersian.R;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Style;

import ir.map.sdk_map.maps.MapView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionActivity extends MapActivityBase implements View.OnClickListener
{
    /**
     * Static, so all instances share one style, map view and location manager; onCreate reassigns
     * the view and the manager each time.
     */
    public static Style mapStyle;
    public static MapView mapView;
    public static LocationManager locationManager;

    public PointsLoader locationCallback;

    public static RouteService routeService = new RouteService();
    /**
     * Static and shared across instances; onCreate clears it so points from an earlier visit do
     * not stay on the map.
     */
    public static ArrayList<LatLng> routePoints = new ArrayList<>();

    public LocationEngine locationEngine;

    public TextView directionButton;
    public TextView closeButton;

    public TextView durationView;
    public TextView distanceView;
    public TextView destinationView;
    public TextView titleView;


    public ArrayList<Coordinate> waypoints = new ArrayList<>();

    /**
     * Values in milliseconds: 1000 * 1 is one second and 1000 * 5 is five seconds.
     */
    public long updateInterval = 1000 * 1;
    public long locationTimeout = 1000 * 5;
    
    public DirectionActivity()
    {
        // The points loader gets this activity at construction time, before onCreate has run.
        this.locationCallback = new PointsLoader(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.tvDirection)
        {
            // This check applies only from API 23 (M) on. The user is redirected only when both
            // fine and coarse location are denied, so either grant is enough to continue.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (checkSelfPermission(ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
            {
                startActivity(new Intent(this, ManagePermissionActivity.class));
                this.finish();
                // finish only schedules the close, so this preference write still runs; it records
                // "Direction" as the page to return to once GPS is on.
                AppPrefs.setWhichPageAfterGpsOn(this, "Direction");
                
            }
            else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                // The routing dialog needs a current position; without one a short toast is shown
                // instead.
                if(   AppState.lastLocation != null ) {
                    SharedPreferences pref=getSharedPreferences("MyApp",MODE_PRIVATE);
                    String myPointList= pref.getString("PointsJSon", "");
                    // The dialog receives the raw stored JSON, which is the empty string when
                    // nothing was stored.
                    final Dialog routeDialog = new RouteDialog(this,myPointList);
                    routeDialog.show();
                    routeDialog.setCanceledOnTouchOutside(false);
                }else{
                    Toast toast = Toast.makeText(this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            else
            {
                // With both providers off, the user gets the same redirect and return-page record
                // as for missing permission.
                startActivity(new Intent(this, ManagePermissionActivity.class));
                this.finish();
                AppPrefs.setWhichPageAfterGpsOn(this, "Direction");
                
            }
        }
        else if (id == R.id.tvClose)
        {
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction);

        TextView handlerView  = findViewById(R.id.tvHandler);
        this.titleView = findViewById(R.id.tvTitles);
        this.durationView = findViewById(R.id.tvDuration);
        this.distanceView = findViewById(R.id.tvDistance);
        this.destinationView = findViewById(R.id.tvDestination);
        
        mapView = findViewById(R.id.mapView);
        
        this.directionButton = findViewById(R.id.tvDirection);
        this.closeButton = findViewById(R.id.tvClose);
        

        this.titleView.setText("مسیر سرویس");

        // Both lists are emptied before parsing, so reopening the screen does not duplicate
        // points.
        this.waypoints.clear();

        routePoints.clear();

        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        this.directionButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);


        try 
        {
            // Each element needs "lat" and "lng" strings. An empty or malformed value throws
            // JSONException, which ends the loop and keeps any points already added.
            JSONArray arrResult = new JSONArray(this.getSharedPreferences("MyApp",Context.MODE_PRIVATE).getString("PointsJSon",""));

            for (int i = 0; i < arrResult.length(); i++)
            {
                JSONObject jsonObject = arrResult.getJSONObject(i);

                String latitude = jsonObject.getString("lat");
                String longitude = jsonObject.getString("lng");

                // All three branches add the same coordinate, so every point is added in array
                // order, whatever its index or the array length.
                if (i == 0)
                {
                    waypoints.add(new Coordinate(latitude, longitude));
                }
                else
                {
                    if (arrResult.length() > 2)
                    {
                        waypoints.add(new Coordinate(latitude, longitude));
                    }
                    else
                    {
                        waypoints.add(new Coordinate(latitude, longitude));
                    }
                }
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }


        // Stored duration is in seconds, shown in minutes
        if(AppPrefs.getDuration(this).equals("null")||AppPrefs.getDuration(this).equals("")||AppPrefs.getDuration(this).equals("DEF")){
            this.durationView.setText("نامعلوم");
        }else{
            // A stored "754" gives 754 / 60 = 12.57, floored to 12 minutes. A value that is not
            // numeric throws NumberFormatException.
            Double duration=Double.parseDouble(AppPrefs.getDuration(this))/60;
            duration=Math.floor(duration);
            this.durationView.setText(Math.round(duration)+"  دقیقه  ");
        }

        // Stored distance is in meters, shown in kilometers
        if(AppPrefs.getDistance(this).equals("null")||AppPrefs.getDistance(this).equals("")||AppPrefs.getDistance(this).equals("DEF")){
            this.distanceView.setText("نامعلوم");
        }else{
            // A stored "15800" gives 15.8, floored to 15 km, so any distance under 1000 meters
            // shows 0.
            Double distance=Double.parseDouble(AppPrefs.getDistance(this))/1000;
            distance=Math.floor(distance);
            this.distanceView.setText(Math.round(distance)+"  کیلومتر  ");
        }

        // The first point is counted as the start, so three points show 2 destinations, and an
        // empty list shows -1.
        int destinationCount=this.waypoints.size()-1;
        this.destinationView.setText(String.valueOf(destinationCount));


        // mapView.onCreate must receive the saved state before the map is requested
        // asynchronously.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new DirectionMapCallback(this));
    }

    /**
     * Builds bounds covering every given point and animates the inherited map's camera to them,
     * with 50 pixels of padding.
     */
    public final void fitBounds(ArrayList<LatLng> routePoints) 
    {
        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
        latLngBoundsBuilder.includes(routePoints);
        map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 50));
    }
   
    @Override
    public final void onDestroy() 
    {
        super.onDestroy();
        // Here and in the overrides below, each activity lifecycle call is forwarded to mapView so
        // the map follows the activity's state.
        mapView.onDestroy();
    }

    @Override
    public final void attachBaseContext(Context newBase) 
    {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override public final void onLowMemory() 
    {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onPause() 
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onMapReady()
    {
        // Without a last location nothing is added and the camera stays where it is.
        if(AppState.lastLocation == null)
        {
            return;
        }
        // The user's position is appended after any earlier route points, so the fitted view
        // includes both.
        routePoints.add(AppState.getLastLatLng());
        this.fitBounds(routePoints);

    }

    @Override
    public final void onResume() 
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The map's camera and state are saved into the same bundle that onCreate later passes
        // back to mapView.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() 
    {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        mapView.onStop();
    }
}
