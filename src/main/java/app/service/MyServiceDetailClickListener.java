/*
 * Handles a tap on a row's detail button by starting ServiceDetailActivity with the row's
 * ServiceDetail values copied into named intent extras. MyServicesAdapter builds one listener per
 * bind and supplies the context used both to create the intent and to start the activity, so the
 * values sent are those the object holds at tap time.
 */
package app.service;

import android.content.Intent;
import android.view.View;

import app.model.ServiceDetail;

import com.online.huranav.Activity.ServiceDetailActivity;

/**
 * Opens ServiceDetailActivity and passes every ServiceDetail field as its own extra.
 */
public final class MyServiceDetailClickListener implements View.OnClickListener {
    /**
     * Only its context field is read here.
     */
    public final MyServicesAdapter adapter;
    /**
     * The same object the row was bound to; its fields are read when the tap happens, not when the
     * listener is built.
     */
    public final ServiceDetail service;

    public MyServiceDetailClickListener(MyServicesAdapter adapter, ServiceDetail service) {
        this.adapter = adapter;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // go to ServiceDetailActivity to show the service detail
        Intent intent = new Intent(adapter.context, ServiceDetailActivity.class);
        // The keys must match those ServiceDetailActivity reads. A key renamed on only one side
        // arrives as a missing extra.
        intent.putExtra("id", service.id);
        // appId goes under this key; appNumber, the number the row shows, goes under app_id_
        // further down.
        intent.putExtra("app_id", service.appId);
        intent.putExtra("type", service.type);
        intent.putExtra("driver_id", service.driverId);
        intent.putExtra("driver_name", service.driverName);
        intent.putExtra("driver_tel", service.driverTel);
        intent.putExtra("driver_pur", service.driverPur);
        intent.putExtra("date1", service.date1);
        intent.putExtra("time1", service.time1);
        intent.putExtra("customer_code", service.customerCode);
        intent.putExtra("customer_name", service.customerName);
        intent.putExtra("customer_tel", service.customerTel);
        intent.putExtra("customer_address", service.customerAddress);
        intent.putExtra("customer_lat", service.customerLat);
        intent.putExtra("customer_lng", service.customerLng);
        intent.putExtra("date2", service.date2);
        intent.putExtra("time2", service.time2);
        // pool and pool_ex are sent as their raw values; the adapter's rent text is their sum,
        // computed only for display.
        intent.putExtra("pool", service.pool);
        intent.putExtra("pool_ex", service.poolEx);
        intent.putExtra("pool_type", service.poolType);
        intent.putExtra("dest_name", service.destName);
        intent.putExtra("dest_tel", service.destTel);
        intent.putExtra("dest_address", service.destAddress);
        intent.putExtra("dest_lat", service.destLat);
        intent.putExtra("dest_lng", service.destLng);
        intent.putExtra("service_ex", service.serviceEx);
        intent.putExtra("stop_time", service.stopTime);
        intent.putExtra("has_return", service.hasReturn);
        // The route data also travels here, although the direction button hands the same
        // waypoints, duration and distance over through AppPrefs instead.
        intent.putExtra("map_waypoints", service.mapWaypoints);
        intent.putExtra("map_duration", service.mapDuration);
        intent.putExtra("map_distance", service.mapDistance);
        intent.putExtra("map_pool", service.mapPool);
        // The printed, done and canceled values are copied as they stand; nothing here checks them
        // before opening the detail screen.
        intent.putExtra("printed", service.printed);
        intent.putExtra("done", service.done);
        intent.putExtra("canceled", service.canceled);
        intent.putExtra("mahmoole_type", service.mahmooleType);
        intent.putExtra("mahmoole_arzesh", service.mahmooleArzesh);
        intent.putExtra("kharid_bill_no", service.kharidBillNo);
        intent.putExtra("kharid_pool", service.kharidPool);
        intent.putExtra("bimeh_no", service.bimehNo);
        intent.putExtra("bimeh_pool", service.bimehPool);
        intent.putExtra("bargiri_pool", service.bargiriPool);
        intent.putExtra("takhiri_pool", service.takhiriPool);
        intent.putExtra("other_pools", service.otherPools);
        intent.putExtra("comment", service.comment);
        // "app_id_" with the trailing underscore carries appNumber, while "app_id" above carries
        // appId. Swapping them mixes up the two ids.
        intent.putExtra("app_id_", service.appNumber);
        // No FLAG_ACTIVITY_NEW_TASK is added, so adapter.context is expected to be an Activity.
        adapter.context.startActivity(intent);
    }
}
