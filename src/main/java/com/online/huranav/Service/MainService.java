/*
 * A foreground Android service that stores device location fixes in a local table and, while the
 * device is online, uploads them and posts a temporary order. onCreate registers one
 * ProviderListener per provider; each fix goes to saveLocation, which throttles it, keeps it in
 * AppState and inserts a database row. onStartCommand starts a one-second Timer whose task
 * advances an elapsed clock, refreshes the foreground notification and, on every tenth second,
 * calls saveLocations and saveOrder. saveLocations sends one uploadLocation per stored record and
 * counts them in pendingRequests; each answer calls uploadDone, and the last one stops the shared
 * queue. State is shared through static fields and AppState.
 */
package com.online.huranav.Service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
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
import com.huranav.vpersian.R;
import com.online.huranav.Activity.MainActivity;

import requests.OrderUploadRequest;

import utils.AppPrefs;
import app.prefs.AppState;
import utils.LocationDatabase;
import utils.LocationRecord;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service {

    /**
     * Static, so it outlives a single start; onStartCommand replaces it and onDestroy cancels it.
     */
    public static Timer timer = null;
    /**
     * Set while a connected tick is working; a tick that finds it set returns at once without
     * touching the clock or the notification.
     */
    public static boolean tickRunning = false;

    /**
     * Counts connected ticks only, because offline ticks return before it is incremented; it is
     * the source of the HH:MM:SS text.
     */
    public static long elapsedSeconds = 0;
    /**
     * Recomputed each tick from elapsedSeconds; for example 3725 gives 1, 2 and 5, shown as
     * "01:02:05".
     */
    public static long hours, minutes, seconds = 0;

    /**
     * Uploads sent but not yet answered; while it is above zero saveLocations skips its round, and
     * uploadDone stops the location queue when it falls back to zero.
     */
    public int pendingRequests = 0;
    public LocationManager locationManager;
    public StringRequest locationRequest;
    public OrderUploadRequest orderRequest;
    /**
     * Set to this in onCreate; the notification builder, the upload callbacks and the auth header
     * read it.
     */
    public MainService serviceContext;
    public NotificationManager notificationManager;

    /**
     * saveOrder creates this only while it is null, and nothing in this class resets it.
     */
    public RequestQueue orderQueue;
    public RequestQueue locationQueue;

    final private static String TAG = "MainService";
    /**
     * Minimum distance in meters between updates, passed to requestLocationUpdates.
     */
    private static final float LOCATION_DISTANCE = 100;
    /**
     * In seconds: saveLocation drops a fix whose time is at most this far after the last stored
     * fix.
     */
    private static final int LOCATION_INTERVAL = 5;

    /**
     * One instance per provider; it keeps a context only so saveLocation can open the database.
     */
    public static final class ProviderListener implements LocationListener {
        public Context context;

        public ProviderListener(Context c, String provider) {

            Log.i(TAG, "LocationListener " + provider);

            context = c;
        }

        /**
         * Batched deliveries are ignored, so only fixes that arrive one at a time are stored.
         */
        @Override
        public void onLocationChanged(List<Location> locations) {
        }

        @Override
        public void onLocationChanged(Location location) {

            saveLocation(context, location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            String str = "";

            // Only the three known status codes are logged; any other value returns without
            // logging.
            switch (status) {

                case LocationProvider.OUT_OF_SERVICE:
                    str += "Status Changed: Out of Service";
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    str += "Status Changed: Temporarily Unavailable";
                    break;
                case LocationProvider.AVAILABLE:
                    str += "Status Changed: Available";
                    break;
                default:
                    return;
            }

            Log.i("GPS.onStatusChanged", str);

        }
    }

    /**
     * Order matters: index i here matches index i in listeners, both when registering in onCreate
     * and when removing in onDestroy.
     */
    public String[] providers = new String[]{
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
    };

    public ArrayList listeners = new ArrayList<>();

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {

        int i = 0;

        Log.d(TAG, "onCreate");

        Log.d(TAG, "initializeLocationManager - LOCATION_INTERVAL: " + LOCATION_INTERVAL + " LOCATION_DISTANCE: " + LOCATION_DISTANCE);

        // Listeners are built before the permission check, so listeners holds one entry per
        // provider even when registration is skipped.
        for (String provider : providers) {
            listeners.add(new ProviderListener(this, provider));
        }

        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        serviceContext = this;

        // On Android M and later, if either location permission is missing, onCreate returns here,
        // before registration and before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        for (; i < providers.length; i++) {
            String provider = providers[i];
            ProviderListener listener = (ProviderListener) listeners.get(i);

            try {
                // The minimum time is 15 ms and the distance is LOCATION_DISTANCE; each provider
                // is tried on its own, and a caught exception only logs, so the remaining
                // providers still register.
                locationManager.requestLocationUpdates(provider, 15, LOCATION_DISTANCE, listener);
            } catch (java.lang.SecurityException ex) {
                Log.i(TAG, "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, "network provider does not exist, " + ex.getMessage());
            }
        }
        try {
            // Seeds lastLocation from the cached GPS fix only when none is held yet, which gives
            // the saveLocation throttle a reference time.
            if (AppState.lastLocation == null)
                AppState.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "network provider does not exist, " + ex.getMessage());
        }

        // On Android O and later a notification needs its channel; this one is created with
        // IMPORTANCE_NONE under the same ID that showForegroundNotification uses.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "ServiceChannelID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ServiceChannelName", NotificationManager.IMPORTANCE_NONE);

            // Configure the notification channel.
            notificationChannel.setDescription("ServiceChannelDescription");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainService.this, "ServiceChannelID");
        notificationBuilder.setSmallIcon(R.drawable.logo);
        notificationBuilder.setContentTitle("\u062f\u0631\u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc...");
        notificationBuilder.setContentText("00:00:00");

        // Notification ID 1000 is reused by showForegroundNotification, so each tick replaces this
        // notification rather than adding one.
        startForeground(1000, notificationBuilder.build());
    }

    /**
     * Called on every tick; tapping the notification opens MainActivity in a new task with any old
     * task cleared.
     */
    public static void showForegroundNotification(MainService servContext, String message, String time) {

        Intent ni = new Intent(servContext, MainActivity.class);
        ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pi = PendingIntent.getActivity(servContext, 0, ni,
                PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "ServiceChannelID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ServiceChannelName", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("ServiceChannelDescription");

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);

            servContext.notificationManager.createNotificationChannel(notificationChannel);
        }

        // Relies on serviceContext having been set in onCreate, which Android runs before
        // onStartCommand.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(servContext.serviceContext, "ServiceChannelID");

        notificationBuilder.setSmallIcon(R.drawable.logo);
        notificationBuilder.setContentTitle(" " + servContext.getResources().getString(R.string.app_name_fa) + " " + message);
        // The elapsed time passed in is appended to a fixed label in the content text.
        notificationBuilder.setContentText("\u0632\u0645\u0627\u0646 \u0622\u0646\u0644\u0627\u06cc\u0646 \u0628\u0648\u062f\u0646 \u0634\u0645\u0627 : " + time);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        notificationBuilder.setContentIntent(pi);

        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        servContext.startForeground(1000, notificationBuilder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);

        // A second start replaces the running timer, so only one timer counts the time.
        if (timer != null) {
            timer.cancel();
        }
        // Cancelling first means that repeated starts leave exactly one timer counting.
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {

                if(tickRunning) {
                    return;
                }

                // Integer division splits the total; for example 59 gives 00:00:59 and 60 gives
                // 00:01:00.
                hours = elapsedSeconds / 60 / 60;
                minutes = (elapsedSeconds / 60) % 60;
                seconds = elapsedSeconds % 60;

                String hms = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                // Connectivity is checked on every tick, so going offline shows at most one second
                // later.
                NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                boolean isConnected = networkInfo != null && networkInfo.isConnected();

                if(!isConnected) {
                    // Offline: the cached mainData is cleared and the notification shows the
                    // offline label with the time frozen, since the tick returns before
                    // elapsedSeconds grows.
                    AppState.mainData = null;
                    showForegroundNotification(MainService.this, " (\u0622\u0641\u0644\u0627\u06cc\u0646) ", hms);
                    return;
                }

                // Set before the slower upload work, so an overlapping tick sees it and returns.
                tickRunning = true;
                elapsedSeconds += 1;

                // every tenth second: upload stored locations and request the temporary order
                String message = "";
                // seconds is taken from the value before this tick's increment, so the first
                // connected tick (elapsedSeconds 0) uploads, then the ticks at 10, 20 and so on.
                if ((seconds % 10) == 0){
                    // saveLocations gets an empty message and returns it with its own label, which
                    // is then appended here.
                    message += saveLocations(AppState.lastLocation, message);
                    message += saveOrder();
                }

                showForegroundNotification(MainService.this, message, hms);
                tickRunning = false;
            }
        };
        // Cleared so that a flag left set by a cancelled timer cannot block every tick of the new
        // one.
        tickRunning = false;
        // No initial delay, so the first tick runs at once and the following ticks every 1000 ms.
        timer.scheduleAtFixedRate(doAsynchronousTask,0,1000);

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a null intent on restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        // The timer is stopped first so no tick runs while the listeners are being removed.
        if (timer != null) {
            timer.cancel();
        }
        if (locationManager != null){
            for (int i = 0; i < providers.length; i++) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    // Listeners are removed by the same index used to register them, and a failure
                    // for one provider only logs.
                    locationManager.removeUpdates((LocationListener) listeners.get(i));
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listener, ignore", ex);
                }
            }
        }
    }

    /**
     * Static so each listener can call it with only a context.
     */
    public static void saveLocation(Context context, Location location){

        if(location == null) {
            Log.w("GPS.get", "getting GPS failed!");
            return;
        }

        // Times are truncated to whole seconds; if the last stored fix is at 1000, a fix at 1005
        // is dropped (5 ≤ 5) and one at 1006 is kept.
        Long time = location.getTime() / 1000;
        if(AppState.lastLocation != null){
            Long lastLocTime = AppState.lastLocation.getTime() / 1000;
            if(time - lastLocTime <= LOCATION_INTERVAL){
                return;
            }
        }

        Log.i("MainService", "onLocationChanged: " + location);

        AppState.lastLocation = location;
        AppState.locations.add(location);
        // The in-memory list keeps the latest 100 fixes, dropping the oldest first.
        if(AppState.locations.size() > 100){
            AppState.locations.remove(0);
        }

        Double accuracy = (double) location.getAccuracy();
        Double speed = (double) location.getSpeed();
        Double lat = location.getLatitude();
        Double lon = location.getLongitude();

        LocationDatabase db = LocationDatabase.getInstance(context);
        db.database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", time);
        // Rows are stored with order ID 0 and stay until an upload answers successfully.
        values.put("order_app_id", 0L);
        values.put("accuracy", accuracy);
        values.put("speed", speed);
        values.put("lat", lat);
        values.put("lng", lon);
        db.database.insert("Locations", null, values);
    }

    /**
     * Synchronized on the service together with uploadDone, so the counter check and the request
     * loop never interleave with an answer being counted.
     */
    private synchronized String saveLocations(Location loc, String message){

        // While a previous round is still waiting, the round is skipped and the message comes back
        // with nothing added.
        if(pendingRequests > 0) {
            message += "";
        }
        else {

            try {
                LocationDatabase db = LocationDatabase.getInstance(serviceContext);
                List<LocationRecord> list = db.getRecentLocations();
                // Each stored record gets its own request, so a round with three records raises
                // pendingRequests to 3.
                for (LocationRecord item : list) {
                    uploadLocation(item);
                }
            }catch (Exception ex) {
                // On any failure while reading or queueing, the counter is zeroed, so the next
                // tenth-second tick starts a fresh round.
                pendingRequests = 0;
                ex.printStackTrace();
            }
            // The label shows how many uploads are in flight, for example " Loc[3] ".
            message += " Loc[" + pendingRequests + "] ";
        }
        return message;
    }

    private String saveOrder() {

        String message = "";
        // The order request is built and queued only while orderQueue is null, and " Tmp " appears
        // only on that tick.
        if (orderQueue == null) {
            orderQueue = Volley.newRequestQueue(this);
            String url = AppPrefs.getBaseUrl(this) + "order_temp";
            orderRequest = new OrderUploadRequest(this, url ,new requests.ResponseListener(this), new requests.ErrorListener(this));
            orderQueue.add(orderRequest);

            message += " Tmp ";
        }

        return message;
    }

    public void uploadLocation(LocationRecord record){

        // Counted before the request is queued, so each answer's call to uploadDone has a matching
        // increment.
        pendingRequests++;
        // One queue serves every record of a round; the round's last answer stops it.
        if (locationQueue == null) locationQueue = Volley.newRequestQueue(this);
        String url = AppPrefs.getBaseUrl(this) + "location";
        // POSTs the record as form fields to the base URL plus "location"; the field keeps only
        // the most recent request.
        locationRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server has the fix now, so its row goes; a failed upload keeps it for
                        // the next round.
                        LocationDatabase.getInstance(serviceContext).getWritableDatabase().delete("Locations", "id=?", new String[]{String.valueOf(record.id)});
                        uploadDone();
                        locationRequest = null;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed upload is counted too, so the round can finish and its queue is
                        // still stopped.
                        uploadDone();

                        // For these error types the method returns once the answer is counted.
                        if(error instanceof TimeoutError
                                || error instanceof NoConnectionError
                                || error instanceof AuthFailureError
                                || error instanceof NetworkError
                                || error instanceof ServerError) {
                            return;
                        }

                        Throwable cause = error.getCause();
                        if (cause instanceof MalformedURLException) {
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("order_app_id", String.valueOf(record.orderAppId));
                params.put("time", String.valueOf(record.time));
                params.put("lat", String.valueOf(record.lat));
                params.put("lng", String.valueOf(record.lng));
                params.put("speed", String.valueOf(record.speed));
                params.put("accuracy", String.valueOf(record.accuracy));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<String, String>();

                // The token is read when the request is sent, not when it is queued.
                params.put("Authorization", "Bearer " + AppPrefs.getToken(serviceContext));

                return params;
            }
        };

        locationQueue.add(locationRequest);
    }

    /** One upload has answered; the round's last answer stops and frees the round's queue. */
    private synchronized void uploadDone() {
        // Pre-decrement: with three uploads in a round, the third answer brings the count to 0,
        // and the next round builds a new queue.
        if (--pendingRequests == 0) {
            locationQueue.stop();
            locationQueue = null;
        }
    }
}
