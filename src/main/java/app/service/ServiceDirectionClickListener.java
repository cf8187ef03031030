/*
 * Handles a tap on a TempOrderItem's route button from ServiceAdapter with the same flow as
 * DirectionClickListener: empty waypoints show a toast, otherwise the route goes into AppPrefs and
 * DirectionActivity opens.
 */
package app.service;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.model.TempOrderItem;
import utils.AppPrefs;

import com.online.huranav.Activity.DirectionActivity;

// Click listener for service direction
public final class ServiceDirectionClickListener implements View.OnClickListener {

    public final ServiceAdapter adapter;
    public final TempOrderItem service;

    public ServiceDirectionClickListener(ServiceAdapter adapter, TempOrderItem service) {
        this.adapter = adapter;
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // mapWaypoints must be non-null; the literal "null" and the empty string both mean no
        // route was recorded.
        if(this.service.mapWaypoints.equals("null") || this.service.mapWaypoints.equals("")) {
            Toast.makeText(this.adapter.context, "\u0645\u0633\u06cc\u0631\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0633\u0631\u0648\u06cc\u0633 \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this.adapter.context, DirectionActivity.class);
            // All three prefs are written before startActivity because the route is not put into
            // the intent itself.
            AppPrefs.setPointsJson(this.adapter.context, this.service.mapWaypoints);
            AppPrefs.setDuration(this.adapter.context, this.service.mapDuration);
            AppPrefs.setDistance(this.adapter.context, this.service.mapDistance);
            // start new activity
            this.adapter.context.startActivity(intent);
        }
    }
}
