/*
 * Hosts the main driver screen: a map view plus a bottom bar of tabs (Home, Current, New,
 * Finished, Profile). onCreate binds every view and click listener, opens the start tab saved in
 * AppPrefs, restarts MainService in the foreground, and starts a one-second UpdateTimerTask. Each
 * tab switch records its name through AppPrefs.setCurrentTab, and the click handlers and Back
 * handling read that name back to skip redundant switches. Several fields are static (mapStyle,
 * refreshTimer, mapView, routing views, destination, currentScreen, handlerText), so the newest
 * instance's values are the ones other classes see. routingLayout visibility gates search,
 * recentering and Back while a route is drawn.
 */
package com.online.huranav.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import utils.TextHelper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listeners.CommandTextWatcher;
import app.listeners.MapActivityBase;
import app.listeners.MapReadyListener;
import app.listeners.UpdateTimerTask;

import com.huranav.vpersian.R;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.online.huranav.Service.MainService;

import androidx.core.content.ContextCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import app.dialog.ExitDialog;
import app.dialog.ExitRoutingDialog;

import app.driver.CurrentFragment;
import app.driver.FinishedOrdersFragment;
import app.driver.NewServicesFragment;
import app.driver.ProfileFragment;

import ir.map.sdk_map.maps.MapView;

import locale.LocaleHelper;

import com.mapbox.android.core.location.LocationEngine;

import app.map.RouteService;

import utils.AppPrefs;
import app.prefs.AppState;
import utils.PointsLoader;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map-hosting activity whose inherited map field (from MapActivityBase) is the map object animated
 * in onMapReady and the location button handler.
 */
public class MainActivity extends MapActivityBase implements View.OnClickListener {

    // region [Variables]

    // * General
    public static Style mapStyle;// mapStyle
    public static Timer refreshTimer; // timer that runs the periodic update task
    /**
     * Built as latitude 32.67, longitude 51.61, since LatLng takes latitude first.
     */
    public LatLng defaultLatLng = new LatLng(32.67, 51.61); // default point of start Map
    public float defaultZoom = 11.5f;// default Zoom for first start of map
    /**
     * Period in milliseconds of the fixed-rate UpdateTimerTask schedule started in onCreate, so
     * 1000 means one tick per second.
     */
    public long updateInterval = 1000; // Tick Update Time For UpdateService
    /**
     * 1000 * 5 evaluates to 5000 milliseconds.
     */
    public long pollInterval = 1000 * 5;

    // * Handler
    public static TextView handlerText;

    // * Routing
    public static RouteService routeService = new RouteService();//routing
    /**
     * Null until a route target is stored here; the btnOtherMaps handler reads its latitude and
     * longitude into the navigation URL.
     */
    public static LatLng destination = null; // routing destination point
    /**
     * Static, so every onCreate replaces it with a new empty list, dropping points held from an
     * earlier instance.
     */
    public static ArrayList<LatLng> routePoints; // routing points array
    /**
     * Its visibility is the routing gate: while VISIBLE, search and recenter only show a toast,
     * and Back opens the route exit dialog.
     */
    public static LinearLayout routingLayout;// routing delete layout with points details
    public static TextView distanceText, durationText;
    public TextView deleteRoutingButton, otherMapsButton; // routing delete button

    // * Intent
    public static String currentScreen;

    // * Map
    public static MapView mapView;// mapView
    /**
     * Not assigned anywhere in this class.
     */
    public LocationEngine locationEngine;// locationEngine

    // * Map Buttons
    public ImageView searchIcon, locationIcon;// search and location Button
    /**
     * Bound in onCreate; this class never writes to it.
     */
    public TextView timerText; // service timer text

    // * Frame
    public FrameLayout mainFrame;

    // * MapLayout
    public RelativeLayout mapLayout;

    // * Tabs Layout
    public RelativeLayout currentLayout, finishedLayout, newLayout, profileLayout;
    /**
     * A CircleImageView bound to R.id.ivHome; clicking it opens the Home (map) tab, and every tab
     * switch resets it to R.drawable.icon.
     */
    public CircleImageView homeIcon;
    public ImageView currentIcon, finishedIcon, newIcon, profileIcon;
    /**
     * departingCounter is shown or hidden by loadStatistics according to the debit balance against
     * the maximum debit limit.
     */
    public TextView currentServiceCounter, finishedServiceCounter, newServiceCounter, departingCounter;
    /**
     * Holds the orders_open value as a string; the last successful loadStatistics call on any
     * instance sets it.
     */
    public static String openOrdersCount;
    /**
     * Parsed from acc_bedeh in loadStatistics and also saved as a string under MyDebit in the
     * MyApp preferences.
     */
    public long debitBalance;
    public TextView homeLabel, currentLabel, finishedLabel, newLabel, profileLabel;
    /**
     * Static and reassigned by each onCreate; the click handlers use it to check whether the GPS
     * or network provider is enabled.
     */
    public static LocationManager locationManager;// locationManager

    //endregion

    // region [AppData UpdaterService]
    public Intent serviceIntent;//Intent For Service
    public int pendingRequest = 0;
    // This instance's own timer, cancelled in onDestroy (refreshTimer is the newest instance's).
    public Timer updateTimer;
    /**
     * Created during field initialization with this activity, before onCreate runs, so it must not
     * depend on views being bound yet.
     */
    public PointsLoader locationCallback = new PointsLoader(this);//locationCallback
    // endregion

    // region Binding & Activity Metods

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super must run first so the base class can set up before the layout and views are bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static: any code that changes this view's text triggers the CommandTextWatcher attached
        // at the end of onCreate.
        handlerText = findViewById(R.id.tvHandler);

        mapView = findViewById(R.id.mapView);
        searchIcon = findViewById(R.id.ivSearch);
        locationIcon = findViewById(R.id.ivLocation);
        timerText = findViewById(R.id.tvTimer);

        mainFrame = findViewById(R.id.flMain);

        mapLayout = findViewById(R.id.rlMap);

        currentLayout = findViewById(R.id.rlCurrent);
        finishedLayout = findViewById(R.id.rlFinished);
        newLayout = findViewById(R.id.rlNew);
        profileLayout = findViewById(R.id.rlProfile);
        currentIcon = findViewById(R.id.ivCurrent);
        finishedIcon = findViewById(R.id.ivFinished);
        newIcon = findViewById(R.id.ivNew);
        profileIcon = findViewById(R.id.ivProfile);
        homeIcon = findViewById(R.id.ivHome);
        currentLabel = findViewById(R.id.tvCurrent);
        finishedLabel = findViewById(R.id.tvFinished);
        newLabel = findViewById(R.id.tvNew);
        profileLabel = findViewById(R.id.tvProfile);
        homeLabel = findViewById(R.id.tvHome);
        currentServiceCounter = findViewById(R.id.tvCounterCurrentService);
        finishedServiceCounter = findViewById(R.id.tvCounterFinishedService);
        newServiceCounter = findViewById(R.id.tvCounterNewService);
        departingCounter = findViewById(R.id.tvCounterDepting);
        routingLayout = findViewById(R.id.llRouting);
        deleteRoutingButton = findViewById(R.id.btnDeleteRouting);
        otherMapsButton = findViewById(R.id.btnOtherMaps);
        distanceText = findViewById(R.id.tvDistance);
        durationText = findViewById(R.id.tvDuration);
        // The static list is replaced here on each creation, not cleared, so a list handed out by
        // an older instance is left untouched.
        routePoints = new ArrayList<>();

        //region Binding Listeners
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // A single shared listener; onClick dispatches on the clicked view's id.
        newLayout.setOnClickListener(this);
        currentLayout.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        deleteRoutingButton.setOnClickListener(this);
        otherMapsButton.setOnClickListener(this);
        //endregion

        if (AppPrefs.getStartTab(this).equals("Current"))
            showCurrentTab();
        else if (AppPrefs.getStartTab(this).equals("Home")) {
            // Home and New are one-shot start tabs: after they are shown, the stored start tab is
            // reset to Current so the next launch opens Current. Any value other than the three
            // checked here shows no tab and keeps the layout's default visibility.
            showHomeTab();
            AppPrefs.setStartTab(this, "Current");
        } else if (AppPrefs.getStartTab(this).equals("New")) {
            showNewTab();
            AppPrefs.setStartTab(this, "Current");
        }

        // Any existing MainService timer is cancelled and the service is stopped before it is
        // started again, so each creation of this activity restarts the service.
        serviceIntent = new Intent(MainActivity.this, MainService.class);
        if (MainService.timer != null)
            MainService.timer.cancel();
        stopService(serviceIntent);
        // ContextCompat picks startForegroundService on API 26 and up and plain startService
        // below.
        ContextCompat.startForegroundService(this, serviceIntent);
        // The static refreshTimer always points to the newest instance's timer; updateTimer keeps
        // this instance's own reference for onDestroy.
        refreshTimer = new Timer();
        updateTimer = refreshTimer;
        UpdateTimerTask timerTask = new UpdateTimerTask(this);
        // Delay 0 runs the first tick at once, then once per updateInterval; fixed-rate scheduling
        // makes late ticks catch up rather than drift.
        refreshTimer.scheduleAtFixedRate(timerTask, 0, updateInterval);


        // Fills the counters from AppState.mainData if it is already available; a false result is
        // ignored here.
        loadStatistics();
        handlerText.addTextChangedListener(new CommandTextWatcher(this));
        // The map view needs onCreate with the saved state before getMapAsync, and the lifecycle
        // overrides below forward every later callback to it.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MapReadyListener(this));
    }

    /**
     * Reads the JSON held in AppState.mainData and updates the tab counters. Returns false when
     * mainData is null or any step throws. Counters set before a failing step keep their new
     * values, and the debit preference is saved only when acc_bedeh parses.
     */
    public final boolean loadStatistics() {
        String jsonStatistics = "";
        if (AppState.mainData == null)
            return false;
        try {
            // The statistic entry is a JSON string that is parsed a second time into its own
            // object.
            jsonStatistics = AppState.mainData.getString("statistic");
            JSONObject rootData = new JSONObject(jsonStatistics);

            currentServiceCounter.setText(rootData.getString("orders_open"));
            openOrdersCount = rootData.getString("orders_open");
            finishedServiceCounter.setText(rootData.getString("orders_done"));
            rootData.getString("orders_done");
            // Long.parseLong throws NumberFormatException on non-numeric text, which lands in the
            // catch and returns false.
            debitBalance = Long.parseLong(rootData.getString("acc_bedeh"));
            SharedPreferences sharedPreferences = getSharedPreferences("MyApp", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("MyDebit", String.valueOf(debitBalance));
            editor.apply();
            // The badge shows only when the debit reaches the limit. For example, with a limit of
            // 50000, a debit of 40000 hides it, and 50000 or 60000 shows it.
            if (debitBalance < Long.parseLong(AppState.getMaxDebitLimit(MainActivity.this)))
                departingCounter.setVisibility(View.GONE);
            else
                departingCounter.setVisibility(View.VISIBLE);

            // The orders_temp string is parsed into an object whose data member is itself a JSON
            // array string.
            jsonStatistics = AppState.mainData.getString("orders_temp");
            rootData = new JSONObject(jsonStatistics);
            jsonStatistics = rootData.getString("data");
            // Only the exact text "[]" takes the shortcut to "0". Any other text is parsed, so "[
            // ]" still gives a length of 0, and three items give "3".
            if (!jsonStatistics.equals("[]")) {
                JSONArray jsonArray = new JSONArray(jsonStatistics);
                newServiceCounter.setText(String.valueOf(jsonArray.length()));
                jsonStatistics = String.valueOf(jsonArray.length());
            } else
                newServiceCounter.setText("0");

            return true;
        } catch (Exception e) {
            // Every exception type (JSONException, NumberFormatException, or a lookup on a missing
            // key) ends here with a false result.
            String test = e.getMessage();
            Location location = AppState.lastLocation;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Base-class hook. With no last location yet, the camera stays where it is. Otherwise it moves
     * to the last fix at zoom 15.
     */
    @Override
    public final void onMapReady() {
        if (AppState.lastLocation == null)
            return;
        map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(AppState.getLastLatLng(), 15.0));
    }


    @Override
    public void onClick(View v) {
        // Reused by the branches that launch ManagePermissionActivity or the navigation intent.
        Intent intent;
        switch (v.getId()) {
            case R.id.rlNew:

                // On API 23 and up, the permission check only fails when both fine and coarse
                // location are denied. Below API 23, permissions are granted at install, so the
                // check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    // Without permission, control moves to ManagePermissionActivity, this activity
                    // finishes, and the stored start tab becomes New so the next launch reopens
                    // it.
                    intent = new Intent(MainActivity.this, ManagePermissionActivity.class);
                    startActivity(intent);
                    finish();
                    AppPrefs.setStartTab(this, "New");
                } else {
                    // Location permission is not enough: at least one of the GPS or network
                    // providers must also be enabled, or the same permission redirect is used.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        if (!AppPrefs.getCurrentTab(MainActivity.this).equals("New"))
                            showNewTab();
                    } else {
                        intent = new Intent(MainActivity.this, ManagePermissionActivity.class);
                        startActivity(intent);
                        finish();
                        AppPrefs.setStartTab(this, "New");
                    }

                }
                break;
            case R.id.rlCurrent:
                // Skipping the switch when Current is already showing avoids replacing
                // CurrentFragment with a fresh copy.
                if (!AppPrefs.getCurrentTab(MainActivity.this).equals("Current"))
                    showCurrentTab();

                break;
            case R.id.rlFinished:
                // Inline version of the tab-switch pattern in showCurrentTab, with
                // FinishedOrdersFragment and the Finished label highlighted.
                if (!AppPrefs.getCurrentTab(MainActivity.this).equals("Finished")) {
                    mainFrame.setVisibility(View.VISIBLE);
                    mapLayout.setVisibility(View.GONE);
                    AppPrefs.setCurrentTab(this, "Finished");

                    FragmentManager fragmentManager = getSupportFragmentManager();

                    Objects.requireNonNull(fragmentManager);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.flMain, new FinishedOrdersFragment());
                    transaction.commit();

                    currentIcon.setImageResource(R.drawable.product_deactive);
                    finishedIcon.setImageResource(R.drawable.product_active);
                    newIcon.setImageResource(R.drawable.product_deactive);
                    profileIcon.setImageResource(R.drawable.profile_deactive);
                    homeIcon.setImageResource(R.drawable.icon);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, currentLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorPrimary, finishedLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, newLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, profileLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, homeLabel);
                }
                break;
            case R.id.ivHome:
                if (!AppPrefs.getCurrentTab(MainActivity.this).equals("Home"))
                    showHomeTab();
                break;
            case R.id.rlProfile:
                // Same pattern, with ProfileFragment; only this branch sets profile_active, and
                // only the Profile label is colorPrimary.
                if (!AppPrefs.getCurrentTab(MainActivity.this).equals("Profile")) {
                    mainFrame.setVisibility(View.VISIBLE);
                    mapLayout.setVisibility(View.GONE);
                    AppPrefs.setCurrentTab(this, "Profile");

                    FragmentManager fragmentManager = getSupportFragmentManager();

                    Objects.requireNonNull(fragmentManager);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.flMain, new ProfileFragment());
                    transaction.commit();

                    currentIcon.setImageResource(R.drawable.product_deactive);
                    finishedIcon.setImageResource(R.drawable.product_deactive);
                    newIcon.setImageResource(R.drawable.product_deactive);
                    profileIcon.setImageResource(R.drawable.profile_active);
                    homeIcon.setImageResource(R.drawable.icon);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, currentLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, finishedLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, newLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorPrimary, profileLabel);
                    TextHelper.setTextColor(MainActivity.this, R.color.colorText, homeLabel);
                }
                break;
            case R.id.ivSearch:
                // Search is refused while a route is displayed; the route must be removed through
                // the delete button first.
                if (routingLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "برای جستجو ابتدا باید کروکی را حذف نمائید", Toast.LENGTH_SHORT).show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        intent = new Intent(MainActivity.this, ManagePermissionActivity.class);
                        startActivity(intent);
                        finish();
                        // On a permission or provider failure, the start tab is set to Home so the
                        // relaunched activity opens the map.
                        AppPrefs.setStartTab(this, "Home");
                    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        Intent searchIntent = new Intent(MainActivity.this, SearchAddressActivity.class);
                        // Request code 5 comes back through onActivityResult, which finishes this
                        // activity only when the result's ExitParent extra is "Yes".
                        startActivityForResult(searchIntent, 5);
                        // Marks the search screen as the front screen; onResume sets it back to
                        // MainActivity when this activity returns.
                        currentScreen = "SearchAddressActivity";
                    } else {
                        intent = new Intent(MainActivity.this, ManagePermissionActivity.class);
                        startActivity(intent);
                        finish();
                        AppPrefs.setStartTab(this, "Home");
                    }
                }

                break;
            case R.id.ivLocation:
                if (routingLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "برای مشاهده لوکیشن ابتدا باید کروکی را حذف نمائید", Toast.LENGTH_SHORT).show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        intent = new Intent(MainActivity.this, ManagePermissionActivity.class);
                        startActivity(intent);
                        finish();
                        AppPrefs.setStartTab(this, "Home");
                    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // Recentering needs a known last location; the zoom of 15 matches
                        // onMapReady.
                        if (AppState.lastLocation != null) {
                            map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(AppState.getLastLatLng(), 15.0));
                        } else {
                            Toast.makeText(this, "لوکیشن شما در دسترس نیست", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        intent = new Intent(MainActivity.this, ManagePermissionActivity.class);
                        startActivity(intent);
                        finish();
                        AppPrefs.setStartTab(this, "Home");
                    }
                }
                break;
            case R.id.btnDeleteRouting:
                // Removing a route goes through a confirmation dialog rather than hiding
                // routingLayout directly.
                Dialog dialog = new ExitRoutingDialog(this);
                dialog.show();
                // Called after show, it still makes taps outside the dialog leave it open.
                dialog.setCanceledOnTouchOutside(false);
                break;
            case R.id.btnOtherMaps:
                boolean isInstalled;
                PackageManager packageManager = this.getApplicationContext().getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the named package is not
                    // installed, which is how isInstalled becomes false.
                    packageManager.getPackageInfo("org.rajman.neshan.traffic.tehran.navigator", PackageManager.GET_ACTIVITIES);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalled = false;
                }

                if (isInstalled) {
                    // Start is the current location and destination is the static route target,
                    // both written as the pair of latitude and longitude.
                    String navigation = "http://maps.google.com/maps?saddr=" + AppState.getLastLatLng().getLatitude() + "," + AppState.getLastLatLng().getLongitude() + "&daddr=" + destination.getLatitude() + "," + destination.getLongitude();
                    // For example, start 32.65, 51.67 and destination 32.7, 51.6 give the query
                    // saddr=32.65,51.67&daddr=32.7,51.6.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigation));
                    // setPackage restricts the VIEW intent to the one app checked above instead of
                    // offering a chooser.
                    intent.setPackage("org.rajman.neshan.traffic.tehran.navigator");
                    this.startActivity(intent);

                } else
                    Toast.makeText(this, "نشان روی گوشی شما نصب نیست . برای مسیر یابی حتما باید نشان را نصب کنید!", Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Shows the fragment frame, hides the map, records Current as the open tab, and puts a new
     * CurrentFragment in flMain. It then resets the icons and labels so that only Current is
     * highlighted with colorPrimary.
     */
    public final void showCurrentTab() {
        mainFrame.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.GONE);
        AppPrefs.setCurrentTab(this, "Current");

        FragmentManager fragmentManager = getSupportFragmentManager();

        Objects.requireNonNull(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment flMain held before, so every switch builds a new
        // fragment instance.
        transaction.replace(R.id.flMain, new CurrentFragment());
        // commit is asynchronous; the fragment appears after the main thread handles the
        // transaction.
        transaction.commit();

        currentIcon.setImageResource(R.drawable.product_active);
        finishedIcon.setImageResource(R.drawable.product_deactive);
        newIcon.setImageResource(R.drawable.product_deactive);
        profileIcon.setImageResource(R.drawable.profile_deactive);
        homeIcon.setImageResource(R.drawable.icon);
        TextHelper.setTextColor(MainActivity.this, R.color.colorPrimary, currentLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, finishedLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, newLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, profileLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, homeLabel);
    }

    /**
     * Home has no fragment: it hides flMain and shows the map layout, so the previous tab's
     * fragment stays attached but hidden until the next replace.
     */
    public final void showHomeTab() {
        mainFrame.setVisibility(View.GONE);
        mapLayout.setVisibility(View.VISIBLE);
        AppPrefs.setCurrentTab(this, "Home");

        currentIcon.setImageResource(R.drawable.product_deactive);
        finishedIcon.setImageResource(R.drawable.product_deactive);
        newIcon.setImageResource(R.drawable.product_deactive);
        profileIcon.setImageResource(R.drawable.profile_deactive);
        homeIcon.setImageResource(R.drawable.icon);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, currentLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, finishedLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, newLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, profileLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorPrimary, homeLabel);
    }

    /**
     * Same shape as showCurrentTab, with NewServicesFragment and the New label and icon
     * highlighted.
     */
    public final void showNewTab() {
        mainFrame.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.GONE);
        AppPrefs.setCurrentTab(this, "New");

        FragmentManager fragmentManager = getSupportFragmentManager();

        Objects.requireNonNull(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flMain, new NewServicesFragment());
        transaction.commit();

        currentIcon.setImageResource(R.drawable.product_deactive);
        finishedIcon.setImageResource(R.drawable.product_deactive);
        newIcon.setImageResource(R.drawable.product_active);
        profileIcon.setImageResource(R.drawable.profile_deactive);
        homeIcon.setImageResource(R.drawable.icon);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, currentLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, finishedLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorPrimary, newLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, profileLabel);
        TextHelper.setTextColor(MainActivity.this, R.color.colorText, homeLabel);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context is wrapped before super so the activity's resources are resolved through the
        // context returned by LocaleHelper.applyLocale.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 6 all get the same handling; of these, only 5 is started in this class.
        // Finishing requires RESULT_OK, a non-null Intent and ExitParent equal to "Yes".
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            String exitParent = data.getStringExtra("ExitParent");
            if (!exitParent.equals("Yes"))
                return;
            else if (MainActivity.refreshTimer != null)
                MainActivity.refreshTimer.cancel();
        } else if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            String exitParent = data.getStringExtra("ExitParent");
            if (!exitParent.equals("Yes"))
                return;
            else if (MainActivity.refreshTimer != null)
                MainActivity.refreshTimer.cancel();
        } else if (requestCode == 3 && resultCode == RESULT_OK && null != data) {
            String exitParent = data.getStringExtra("ExitParent");
            if (!exitParent.equals("Yes"))
                return;
            else if (MainActivity.refreshTimer != null)
                MainActivity.refreshTimer.cancel();
        } else if (requestCode == 4 && resultCode == RESULT_OK && null != data) {
            String exitParent = data.getStringExtra("ExitParent");
            if (!exitParent.equals("Yes"))
                return;
            else if (MainActivity.refreshTimer != null)
                MainActivity.refreshTimer.cancel();
        } else if (requestCode == 5 && resultCode == RESULT_OK && null != data) {
            String exitParent = data.getStringExtra("ExitParent");
            if (!exitParent.equals("Yes"))
                return;
            else if (MainActivity.refreshTimer != null)
                MainActivity.refreshTimer.cancel();
        } else if (requestCode == 6 && resultCode == RESULT_OK && null != data) {
            String exitParent = data.getStringExtra("ExitParent");
            if (!exitParent.equals("Yes"))
                return;
            else if (MainActivity.refreshTimer != null)
                MainActivity.refreshTimer.cancel();
        } else
            return;

        finish();
    }

    @Override
    public final void onBackPressed() {
        // Left unassigned on the tab-switch path, which is why that path returns before
        // setCanceledOnTouchOutside.
        Dialog dialog;
        // Back priority: with a route shown, it asks to remove the route. On Home, it asks to
        // exit. On any other tab, it returns to Home.
        if (routingLayout.getVisibility() == View.VISIBLE) {
            dialog = new ExitRoutingDialog(this);
            dialog.show();
        } else {
            if (AppPrefs.getCurrentTab(MainActivity.this).equals("Home")) {
                dialog = new ExitDialog(this);
                dialog.show();
            } else {
                showHomeTab();
                // super.onBackPressed is never called, so Back never finishes the activity without
                // going through a dialog.
                return;
            }
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onDestroy() {
        // Only this instance's timer is cancelled, so the static refreshTimer of a newer instance
        // keeps running.
        if (updateTimer != null)
            updateTimer.cancel();
        // The map is destroyed before super.onDestroy, following the usual order for forwarding
        // lifecycle calls to the map view.
        mapView.onDestroy();
        Log.e("T-A-G", "Main ---> Destroy");
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the map view can release memory it holds.
        mapView.onLowMemory();
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        // Records this activity as the front screen each time it resumes, overwriting the value
        // set before launching search.
        currentScreen = "MainActivity";
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same Bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each remaining override forwards its callback to mapView right after super, keeping the
        // map in step with the activity lifecycle.
        mapView.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        mapView.onStop();
    }

    // endregion

}
