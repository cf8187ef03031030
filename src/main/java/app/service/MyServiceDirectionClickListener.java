/*
 * Opens DirectionActivity for one of the driver's own services when that service has a route. The
 * route's waypoints, duration and distance are written to AppPrefs rather than passed in the
 * Intent. An absent route shows a toast instead.
 */
package app.service;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.model.ServiceDetail;
import utils.AppPrefs;

import com.online.huranav.Activity.DirectionActivity;

public final class MyServiceDirectionClickListener implements View.OnClickListener {
    public final MyServicesAdapter adapter;
    public final ServiceDetail service;

    public MyServiceDirectionClickListener(MyServicesAdapter adapter, ServiceDetail service) {
        this.adapter = adapter;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // Both the literal text "null" and an empty string mean no route was recorded.
        if (service.mapWaypoints.equals("null") || service.mapWaypoints.equals("")) {
            Toast.makeText(adapter.context,
                    "مسیری برای این سرویس ثبت نشده است",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The Intent carries no extras; all route data goes through the AppPrefs writes below.
            Intent intent = new Intent(adapter.context, DirectionActivity.class);
            // The route travels through AppPrefs, not intent extras. These writes must come before
            // startActivity, because DirectionActivity reads whatever was stored last.
            AppPrefs.setPointsJson(adapter.context, service.mapWaypoints);
            AppPrefs.setDuration(adapter.context, service.mapDuration);
            AppPrefs.setDistance(adapter.context, service.mapDistance);
            adapter.context.startActivity(intent);
        }
    }
}
